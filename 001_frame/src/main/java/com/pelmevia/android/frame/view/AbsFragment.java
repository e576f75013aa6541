/*
 * Turns the support fragment's lifecycle callbacks into FragmentEvents on a BehaviorSubject and
 * builds bindUntilEvent and bindToLifecycle from it through LifeCycleBinder. Callbacks that build
 * state emit after super, those that tear it down emit before super, so a subscriber bound to the
 * closing event stops before the fragment is torn down. Subclasses that override a callback must
 * call super or the matching event is never emitted.
 */
package com.pelmevia.android.frame.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelmevia.android.frame.lifecycle.LifeCycleBinder;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;
import com.pelmevia.android.frame.lifecycle.event.FragmentEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Emits its FragmentEvents from the lifecycle callbacks; CREATE_VIEW comes from onViewCreated.
 */
public abstract class AbsFragment extends Fragment implements LifeCycleProvider<FragmentEvent> {

    /**
     * Holds the most recent event for late subscribers; bindToLifecycle reads it once as the
     * current state and compares each later event against its closing event.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return mLifecycle.asObservable();
    }

    @Override
    public final <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        return LifeCycleBinder.bindUntilEvent(mLifecycle, event);
    }

    @Override
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        // Example: subscribed after onAttach only, closing maps ATTACH to DETACH, so the stream
        // lives until onDetach; subscribed after onCreate, it ends at DESTROY.
        return LifeCycleBinder.bindToLifecycle(mLifecycle, LifeCycleBinder::closing);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLifecycle.onNext(FragmentEvent.ATTACH);
    }

    /**
     * CREATE is emitted after super.onCreate, so a subscriber binding inside a subclass's onCreate
     * sees ATTACH as the latest event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Emitted before the view is torn down, closing streams bound while CREATE_VIEW was
        // latest.
        mLifecycle.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // The last event this fragment emits; streams bound at ATTACH or DESTROY end here.
        mLifecycle.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}

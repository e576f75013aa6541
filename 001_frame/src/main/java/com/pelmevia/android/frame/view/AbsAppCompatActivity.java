/*
 * Publishes each activity lifecycle callback as an ActivityEvent on one BehaviorSubject and builds
 * the LifeCycleProvider transformers from that stream through LifeCycleBinder. Creation-side
 * events are pushed after the super call and teardown events before it, so a stream bound to
 * PAUSE, STOP or DESTROY is cut before the superclass tears down.
 */
package com.pelmevia.android.frame.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelmevia.android.frame.lifecycle.LifeCycleBinder;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;
import com.pelmevia.android.frame.lifecycle.event.ActivityEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Emits its ActivityEvents from the lifecycle callbacks, so streams can be bound to them.
 */
public abstract class AbsAppCompatActivity extends AppCompatActivity implements LifeCycleProvider<ActivityEvent> {

    /**
     * Replays the latest event to each new subscriber, and bindToLifecycle takes that replayed
     * event as the current state; before onCreate it holds nothing, so a binding made then waits
     * for the first event.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycle = BehaviorSubject.create();

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // asObservable hides the subject, so callers can watch events but cannot push their own.
        return mLifecycle.asObservable();
    }

    @Override
    public final <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
        return LifeCycleBinder.bindUntilEvent(mLifecycle, event);
    }

    @Override
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        // Example: bound while RESUME is the latest event, closing gives PAUSE, so onPause ends
        // the stream; bound when START is latest, PAUSE passes and STOP ends it.
        return LifeCycleBinder.bindToLifecycle(mLifecycle, LifeCycleBinder::closing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycle.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        mLifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}

package com.pelmevia.android.frame.lifecycle;

import com.pelmevia.android.frame.lifecycle.event.ActivityEvent;
import com.pelmevia.android.frame.lifecycle.event.FragmentEvent;

import rx.Observable;
import rx.functions.Func1;

/**
 * The bindings that the Abs screens hand out for their lifecycle streams.
 */
public class LifeCycleBinder {

    /**
     * Ends the stream at the first emission of event.
     */
    public static <T, E> Observable.Transformer<T, T> bindUntilEvent(Observable<E> lifecycle, E event) {
        return source -> source.takeUntil(lifecycle.filter(e -> e == event));
    }

    /**
     * Ends the stream at the event that closes the current one, as closing maps it.
     */
    public static <T, E> Observable.Transformer<T, T> bindToLifecycle(Observable<E> lifecycle, Func1<E, E> closing) {
        Observable<Boolean> end = Observable.combineLatest(lifecycle.take(1).map(closing), lifecycle.skip(1),
                (closingEvent, event) -> event == closingEvent).filter(b -> b);
        return source -> source.takeUntil(end);
    }

    public static ActivityEvent closing(ActivityEvent event) {
        switch (event) {
            case START:
            case PAUSE:
                return ActivityEvent.STOP;
            case RESUME:
                return ActivityEvent.PAUSE;
            default:
                return ActivityEvent.DESTROY;
        }
    }

    public static FragmentEvent closing(FragmentEvent event) {
        switch (event) {
            case ATTACH:
            case DESTROY:
                return FragmentEvent.DETACH;
            case CREATE:
            case DESTROY_VIEW:
                return FragmentEvent.DESTROY;
            case RESUME:
                return FragmentEvent.PAUSE;
            case START:
            case PAUSE:
                return FragmentEvent.STOP;
            default:
                return FragmentEvent.DESTROY_VIEW;
        }
    }
}

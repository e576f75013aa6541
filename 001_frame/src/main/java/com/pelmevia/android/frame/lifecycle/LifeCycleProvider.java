/*
 * Exposes a lifecycle event stream and Rx transformers that tie an Observable to those events.
 */
package com.pelmevia.android.frame.lifecycle;

import rx.Observable;

public interface LifeCycleProvider<Event> {

    Observable<Event> lifecycle();

    <T> Observable.Transformer<T, T> bindUntilEvent(Event event);

    <T> Observable.Transformer<T, T> bindToLifecycle();
}

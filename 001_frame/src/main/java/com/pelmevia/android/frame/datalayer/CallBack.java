/*
 * Maps RxJava events so each item goes to onSuccess and completion goes to onFinish. onError does
 * nothing unless overridden, and onFinish never runs after an error.
 */
package com.pelmevia.android.frame.datalayer;

import rx.Subscriber;

public abstract class CallBack<T> extends Subscriber<T> {

    @Override
    public final void onCompleted() {
        onFinish();
    }

    public abstract void onSuccess(T t);

    public abstract void onFinish();

    public  void onError(Throwable e) {
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }
}

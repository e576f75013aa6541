/*
 * Subscriber whose work comes from onExecute and is scheduled by RxTaskSchedule together with the
 * bound lifecycle; each emitted value is forwarded to onSuccess.
 */
package com.pelmevia.android.frame.datalayer.task;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import rx.Subscriber;

public abstract class RxAsyncTask<T> extends Subscriber<T> {

    LifeCycleProvider mLifeCycle;

    public abstract T onExecute();

    public void onSuccess(T t) {

    }

    public final void execute(){
        RxTaskSchedule.execute(this, mLifeCycle);
    }

    @SuppressWarnings("unchecked")
    public RxAsyncTask bind(LifeCycleProvider provider){
        this.mLifeCycle = provider;
        return this;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }
}

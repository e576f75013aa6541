package com.pelmevia.android.frame.datalayer.task;

import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs onExecute on an io thread and delivers its value to the task on the Android main thread.
 */
public class RxTaskSchedule {

    @SuppressWarnings("unchecked")
    public static <T> void execute(RxAsyncTask<T> task, LifeCycleProvider provider) {
        Observable<T> caller = Observable.fromCallable(task::onExecute)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Without a provider the task is not tied to any lifecycle.
        if (null != provider) {
            caller = caller.compose(provider.bindToLifecycle());
        }
        caller.subscribe(task);
    }
}

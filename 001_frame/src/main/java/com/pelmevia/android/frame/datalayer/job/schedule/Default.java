/*
 * Runs one job on an RxJava I/O thread and delivers its entity to the callback on the Android main
 * thread. The job is started, checked with throwIfException, finished, then emitted once and
 * completed. The observable is subscribed here and also returned, and it is cold, so subscribing
 * to it again runs the job again.
 */
package com.pelmevia.android.frame.datalayer.job.schedule;

import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.frame.datalayer.exception.NetworkException;
import com.pelmevia.android.frame.datalayer.exception.TimeOutException;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Default implements Schedule {
    @Override
    public <T extends JobEntity> Observable<T> call(List<Job> jobs, CallBack<T> callBack, LifeCycleProvider lifeCycleProvider) {
        Observable<T> caller = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // Only the first job runs; the rest of the list is ignored. JobCaller never
                    // passes an empty list.
                    Job<T> job = jobs.get(0);
                    T entity = job.start();
                    entity.throwIfException();
                    job.finish(entity);
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    // An exception thrown from OnSubscribe reaches the callback's onError.
                    // CallBack's default onError does nothing, and onFinish is not called.
                    throw new TimeOutException(e.getMessage());
                } catch (UnknownHostException e){
                    e.printStackTrace();
                    throw new NetworkException(e.getMessage());
                } catch (Exception e){
                    e.printStackTrace();
                    // Any other failure is rewrapped keeping only its message. That includes a
                    // JobException raised by throwIfException or finish.
                    throw new JobException(e.getMessage());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ;

        if(null != lifeCycleProvider){
            // Composed after the thread settings. With a null provider the stream is tied to no
            // lifecycle.
            caller = caller.compose(lifeCycleProvider.bindToLifecycle());
        }
        caller.subscribe(callBack);
        return caller;
    }
}

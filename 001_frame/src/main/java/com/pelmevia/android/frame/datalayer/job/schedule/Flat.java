/*
 * Runs the jobs strictly one after another and delivers only the last job's entity to the callback
 * on the main thread. doJob turns one job into a cold observable with the same start, check,
 * finish and exception mapping as Default. call chains those observables with flatMap, adds the
 * lifecycle binding when a provider exists and subscribes the callback.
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Flat implements Schedule {
    @Override
    public <T extends JobEntity> Observable<T>  call(List<Job> jobs, CallBack<T> callback, LifeCycleProvider lifeCycleProvider) {

        Observable<T> caller = doJob(jobs.get(0));

        for (Job job: jobs) {
            // Skips by identity, not by index, so every occurrence of the first Job instance is
            // skipped. For example, jobs A, B, A run as A then B.
            if(job == jobs.get(0)) continue;
            // The previous entity is discarded, and the next job starts once it arrives. A failure
            // at any step ends the chain. With jobs A, B and C, A's entity starts B, B's entity
            // starts C, and only C's entity reaches onSuccess.
            caller = caller .flatMap(new Func1<T, Observable<? extends T>>() {
                        @Override
                        public Observable<T> call(T t) {
                            return doJob(job);
                        }
                    });
        }

        if(null != lifeCycleProvider){
            caller = caller.compose(lifeCycleProvider.bindToLifecycle());
        }
        caller.subscribe(callback);
        return caller;
    }

    private <T extends JobEntity> Observable<T> doJob(Job<T>  job){
        Observable<T> caller = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T entity = job.start();
                    entity.throwIfException();
                    job.finish(entity);
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    throw new TimeOutException(e.getMessage());
                } catch (UnknownHostException e){
                    e.printStackTrace();
                    throw new NetworkException(e.getMessage());
                } catch (Exception e){
                    e.printStackTrace();
                    throw new JobException(e.getMessage());
                }
            }
        });

        // Each job subscribes on an I/O thread and emits on the main thread. Between steps the
        // chain therefore hops to the main thread, and the next job starts back on I/O.
        caller = caller.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return caller;
    }
}

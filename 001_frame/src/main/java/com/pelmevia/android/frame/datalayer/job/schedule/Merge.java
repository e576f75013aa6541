/*
 * Runs a list of jobs as one RxJava stream and hands every result to a single callback. call wraps
 * each job in an Observable that starts the job, checks and finishes its result, then emits it,
 * mapping failures to the framework's exception types. merge joins these observables, runs them on
 * the io scheduler and delivers results on the Android main thread. Each wrapped job is
 * synchronous and the merged stream is subscribed on one io thread, so the jobs run one after
 * another in list order.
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
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Merge implements Schedule{

    @Override
    public <T extends JobEntity> Observable<T> call(List<Job> jobList, CallBack<T> callBack, LifeCycleProvider provider) {
        List<Observable<T>> obList = new ArrayList<>();
        for (final Job<T> job : jobList) {
            // Creation is lazy: job.start runs only when the merged stream subscribes to this
            // observable, not while the list is built.
            Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    // Catch order matters: a socket timeout becomes TimeOutException and an
                    // unknown host becomes NetworkException before the general branch turns any
                    // other Exception from start, throwIfException or finish into JobException;
                    // only the message is carried over.
                    try {
                        T t = job.start();
                        t.throwIfException();//检查是否有异常结果返回
                        // finish runs on the io thread before onNext, so the job's own completion
                        // step is done before the callback sees the result on the main thread.
                        job.finish(t);
                        subscriber.onNext(t);
                        subscriber.onCompleted();
                    } catch (SocketTimeoutException ste) {
                        ste.printStackTrace();
                        throw new TimeOutException(ste.getMessage());
                    } catch (UnknownHostException uhe) {
                        uhe.printStackTrace();
                        throw new NetworkException(uhe.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new JobException(e.getMessage());
                    }
                }
            });
            obList.add(observable);
        }
        Observable<T> caller = merge(obList);
        //观察者绑定生命周期
        if (null != provider) {
            // With a provider, the subscription ends along with the bound lifecycle; with null it
            // runs until every job has emitted or one fails.
            caller = caller.compose(provider.bindToLifecycle());
        }
        caller.subscribe(callBack);
        return caller;
    }

    /**
     * Sizes two to nine use the fixed-arity Observable.merge overloads; every other size,
     * including zero and one, takes the Iterable overload, so an empty list gives a stream that
     * completes without emitting. Each branch adds the same scheduling: subscribe and unsubscribe
     * on Schedulers.io, observe on the Android main thread.
     */
    private <T extends JobEntity> Observable<T> merge(List<Observable<T>> obList) {
        Observable<T> caller = null;
        switch (obList.size()) {
            // Every job's result is emitted, whatever the count.
            case 2:
                caller = Observable.merge(obList.get(0), obList.get(1)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 3:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 4:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2), obList.get(3)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 5:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2), obList.get(3), obList.get(4)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 6:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2), obList.get(3), obList.get(4), obList.get(5)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 7:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2), obList.get(3), obList.get(4), obList.get(5), obList.get(6)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 8:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2), obList.get(3), obList.get(4), obList.get(5), obList.get(6), obList.get(7)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            case 9:
                caller = Observable.merge(obList.get(0), obList.get(1), obList.get(2), obList.get(3), obList.get(4), obList.get(5), obList.get(6), obList.get(7), obList.get(8)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
            default:
                caller = Observable.merge(obList).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
                break;
        }
        return caller;
    }

}

/*
 * Runs jobs in sequence on an RxJava I/O thread and delivers results on the Android main thread.
 * Each job becomes a cold observable that starts the job, checks the entity, lets the job finish
 * it, then emits it. contact chains these with concat. call then adds the lifecycle binding when a
 * provider exists and subscribes the callback.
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

public class Contact implements Schedule{

    @Override
    public <T extends JobEntity> Observable<T> call(List<Job> jobs, CallBack<T> callBack, LifeCycleProvider lifeCycleProvider) {
        // Building these observables runs nothing. A job starts only when concat subscribes to its
        // observable.
        List<Observable<T>> caller = new ArrayList<>();
        for (Job job: jobs) {
            Observable<T> ob = Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    try {
                        // An exception at any of these steps skips onNext. finish only ever sees
                        // an entity whose own error check passed.
                        JobEntity entity = job.start();
                        entity.throwIfException();
                        job.finish(entity);
                        subscriber.onNext((T) entity);
                        subscriber.onCompleted();
                    }catch (SocketTimeoutException e){
                        e.printStackTrace();
                        // An exception thrown out of OnSubscribe reaches the subscriber's onError.
                        // A socket timeout arrives there as a TimeOutException with fixed text.
                        throw new TimeOutException(e.getMessage());
                    }
                    catch (UnknownHostException e){
                        e.printStackTrace();
                        // This TimeOutException is not caught by the catch below, because sibling
                        // catch blocks never catch each other's throws.
                        throw new NetworkException(e.getMessage());
                    }   catch (Exception e){
                        e.printStackTrace();
                        // Everything else is rewrapped as a plain JobException holding only the
                        // message. That includes a JobException subtype raised by throwIfException
                        // or finish, so its subtype and cause are lost.
                        throw new JobException(e.getMessage());
                    }
                }
            });
            caller.add(ob);

        }

        Observable<T> rtnCaller = contact(caller);

        if(null != lifeCycleProvider){
            // Composed after the thread settings, so the binding wraps the whole chain.
            rtnCaller = rtnCaller.compose(lifeCycleProvider.bindToLifecycle());
        }
        // Subscribing here is what starts the jobs. Subscribing to the returned observable again
        // would run them all again.
        rtnCaller.subscribe(callBack);
        return rtnCaller;
    }

    /**
     * Picks a concat overload by list size. Every branch then applies the same threads: subscribe
     * and unsubscribe on Schedulers.io(), deliver on the main thread.
     */
    private <T extends JobEntity> Observable<T> contact(List<Observable<T>> caller) {
        Observable<T> rtnCaller = null;
        switch (caller.size()){
            case 2:
                // Two jobs with no first(): both run in order, the callback gets onSuccess twice
                // and then onFinish. If the first job fails, the second never starts.
                rtnCaller = Observable.concat(caller.get(0), caller.get(1))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 3:
                // first() keeps the first entity and unsubscribes, so later jobs are never
                // subscribed. With jobs A, B and C, A's entity reaches onSuccess, then onFinish
                // runs, and B and C never start. If A fails, the error ends the stream and B and C
                // are skipped too.
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 4:
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2), caller.get(3))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 5:
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2), caller.get(3), caller.get(4))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 6:
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2), caller.get(3), caller.get(4), caller.get(5))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 7:
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2), caller.get(3), caller.get(4), caller.get(5), caller.get(6))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 8:
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2), caller.get(3), caller.get(4), caller.get(5), caller.get(6), caller.get(7))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 9:
                rtnCaller = Observable.concat(caller.get(0), caller.get(1), caller.get(2), caller.get(3), caller.get(4), caller.get(5), caller.get(6), caller.get(7), caller.get(8))
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            default:
                // One job, or more than nine handed straight to the schedule.
                rtnCaller = Observable.concat(caller)
                        .first()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
        }
        return rtnCaller;
    }
}

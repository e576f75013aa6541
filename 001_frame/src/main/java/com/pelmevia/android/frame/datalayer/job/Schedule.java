/*
 * Names the strategies a JobCaller can run a job list with. Each constant hands the call to a new
 * strategy object every time. Each call subscribes the given callback itself and returns the
 * observable. In Default, Contact and Flat that observable is cold, so subscribing to it again
 * runs the jobs again.
 */
package com.pelmevia.android.frame.datalayer.job;

import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.job.schedule.Contact;
import com.pelmevia.android.frame.datalayer.job.schedule.Default;
import com.pelmevia.android.frame.datalayer.job.schedule.Flat;
import com.pelmevia.android.frame.datalayer.job.schedule.Merge;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import java.util.List;

import rx.Observable;

public interface Schedule {

    /**
     * Runs only the first job in the list. JobCaller uses this for its one-job overload.
     */
    Schedule DEFAULT = new Schedule() {
        @Override
        public  <T extends JobEntity> Observable<T> call(List<Job> jobs, CallBack<T> callBack, LifeCycleProvider lifeCycleProvider) {
            return new Default().call(jobs, callBack, lifeCycleProvider);
        }
    };

    /**
     * Runs the jobs in list order through concat. See Contact for which entities reach the
     * callback.
     */
    Schedule CONTACT = new Schedule() {
        @Override
        public <T extends JobEntity> Observable<T>  call(List<Job> jobs, CallBack<T> callBack, LifeCycleProvider lifeCycleProvider) {
            return new Contact().call(jobs, callBack, lifeCycleProvider);
        }
    };

    /**
     * Chains the jobs with flatMap, so the callback receives only the last job's entity.
     */
    Schedule FLAT = new Schedule() {
        @Override
        public <T extends JobEntity> Observable<T>  call(List<Job> jobs, CallBack<T> callback, LifeCycleProvider lifeCycleProvider) {
            return new Flat().call(jobs, callback, lifeCycleProvider);
        }
    };

    Schedule MERGE = new Schedule() {
        @Override
        public <T extends JobEntity> Observable<T> call(List<Job> jobs, CallBack<T> callback, LifeCycleProvider lifeCycleProvider) {
            return new Merge().call(jobs, callback, lifeCycleProvider);
        }
    };

    <T extends JobEntity> Observable<T>  call(List<Job> jobs, CallBack<T> callBack, LifeCycleProvider lifeCycleProvider);
}

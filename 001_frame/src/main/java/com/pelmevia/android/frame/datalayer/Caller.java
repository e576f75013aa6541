/*
 * Implements Call by forwarding every method unchanged to a JobCaller it owns. That JobCaller is
 * created with or without a lifecycle provider.
 */
package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobCaller;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import java.util.List;

public class Caller implements Call{

    private JobCaller mJobCaller;

    public Caller(LifeCycleProvider provider){
        mJobCaller = new JobCaller(provider);
    }

    public Caller(){
        mJobCaller = new JobCaller();
    }

    /**
     * Replaces the provider for later calls only. Streams already subscribed keep the lifecycle
     * binding they were composed with, because schedules read the provider when they build each
     * chain.
     */
    public void bind(LifeCycleProvider provider){
        mJobCaller.bind(provider);
    }


    @Override
    public <T extends JobEntity> void call(Job job, CallBack<T> callBack) {
        mJobCaller.call(job, callBack);
    }

    @Override
    public <T extends JobEntity> void call(Job job, Job job1, Schedule transform, CallBack<T> callBack) {
        mJobCaller.call(job, job1, transform, callBack);
    }

    @Override
    public <T extends JobEntity> void call(List<Job> jobs, Schedule transform, CallBack<T> callBack) {
        mJobCaller.call(jobs, transform, callBack);
    }
}

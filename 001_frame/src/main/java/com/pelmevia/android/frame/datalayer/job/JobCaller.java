/*
 * Wraps one job, two jobs or a list of jobs and hands them, with a Schedule and the current
 * lifecycle provider, to that schedule. The schedule runs the jobs and subscribes the callback.
 * The provider may come from the constructor, from bind later, or never be set.
 */
package com.pelmevia.android.frame.datalayer.job;

import com.pelmevia.android.frame.datalayer.Call;
import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.lifecycle.LifeCycleProvider;

import java.util.ArrayList;
import java.util.List;

public class JobCaller<Event> implements Call{

    LifeCycleProvider<Event> mLifeCycleProvider;

    public JobCaller(LifeCycleProvider<Event> lifeCycleProvider){
        mLifeCycleProvider = lifeCycleProvider;
    }

    public JobCaller(){}

    public void bind(LifeCycleProvider<Event> lifeCycleProvider){
        this.mLifeCycleProvider = lifeCycleProvider;
    }

    public <T extends JobEntity> void call(Job job,  CallBack<T> callBack){
        List<Job> jobs = new ArrayList();
        jobs.add(job);
        call(jobs, Schedule.DEFAULT, callBack);
    }

    public <T extends JobEntity> void call(Job job,Job job1, Schedule transform, CallBack<T>  callBack){
        List<Job> jobs = new ArrayList();
        jobs.add(job);
        jobs.add(job1);
        call(jobs, transform, callBack);
    }

    public <T extends JobEntity> void call(List<Job> jobs, Schedule transform,  CallBack<T> callBack){
        // Only lists of 1 to 9 jobs run, because MAX_JOB_COUNT is an exclusive bound. A null,
        // empty or too-long list returns silently, and the callback is never notified.
        if(null == jobs || jobs.size() >= MAX_JOB_COUNT || jobs.size() <= 0) return;
        transform.call(jobs, callBack, mLifeCycleProvider);
    }

}

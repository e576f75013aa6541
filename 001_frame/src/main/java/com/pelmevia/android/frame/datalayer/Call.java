/*
 * Contract for running one job, two jobs with a Schedule, or a list of jobs with a Schedule, with
 * results reported through a CallBack.
 */
package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;

import java.util.List;

public interface Call {

    /**
     * JobCaller silently drops any list of this size or larger.
     */
    int MAX_JOB_COUNT = 10;

    <T extends JobEntity> void call(Job job, CallBack<T> callBack);

    <T extends JobEntity> void call(Job job, Job job1, Schedule transform, CallBack<T> callBack);

    <T extends JobEntity> void call(List<Job> jobs, Schedule transform, CallBack<T> callBack);
}

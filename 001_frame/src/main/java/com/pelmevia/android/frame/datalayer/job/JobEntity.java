/*
 * Serializable result of a job. The schedules call throwIfException right after start and before
 * finish.
 */
package com.pelmevia.android.frame.datalayer.job;

import java.io.Serializable;

public abstract class JobEntity<T> implements Serializable{
    public abstract void throwIfException();

    public abstract String getMessage();

    public abstract int getErrCode();

    public abstract T body();
}

/*
 * Base for update tasks that exposes the inherited API object cast to UpdateApi.
 */
package com.pelmevia.android.update.task.base;

import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.update.task.UpdateApi;

public abstract class BaseTask<T extends JobEntity> extends Task<T>{

    protected UpdateApi apis(){
        return (UpdateApi) super.api();
    }

}

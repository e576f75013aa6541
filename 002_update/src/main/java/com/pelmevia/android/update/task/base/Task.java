package com.pelmevia.android.update.task.base;

import com.pelmevia.android.frame.datalayer.RepositoryFactory;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.update.task.UpdateApi;

/**
 * A job against the update server, through the one shared service.
 */
public abstract class Task<T extends JobEntity> implements Job<T> {

    private static String sUrl;
    private static Object sApi;

    /**
     * Points RepositoryFactory.RETROFIT and the shared service at the update server's base URL.
     */
    public static synchronized void baseUrl(String url) {
        if (url.equals(sUrl)) return;
        sApi = RepositoryFactory.RETROFIT.withUrl(url).create(UpdateApi.class).from();
        sUrl = url;
    }

    protected Object api() {
        return sApi;
    }

    @Override
    public void finish(T t) {
    }
}

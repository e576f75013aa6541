/*
 * Keeps a static reference to the running Application. onCreate sets it and onTerminate clears it,
 * so getInstance returns null before creation or after termination.
 */
package com.pelmevia.android.frame;

import android.app.Application;

public class PelmeviaApplication extends Application {

    protected static Application INST ;

    @Override
    public void onCreate() {
        super.onCreate();
        onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onApplicationTerminate();
    }

    public static Application getInstance() {
        return INST;
    }

    public static void onApplicationCreate(Application application) {
        INST = application;
    }

    public static void onApplicationTerminate() {
        INST = null;
    }
}

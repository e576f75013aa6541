package com.pelmevia.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmevia.android.frame.view.RxAppCompatActivity;

/**
 * The app's base screen.
 */
public abstract class AbsActivity extends RxAppCompatActivity {

    /**
     * Puts a new fragment of that class, with those arguments, into the container.
     */
    protected void start(Class<? extends Fragment> fragment, int containerId, Bundle args) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, Fragment.instantiate(this, fragment.getName(), args))
                .commit();
    }
}

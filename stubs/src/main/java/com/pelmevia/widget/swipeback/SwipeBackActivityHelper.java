/*
 * Stand-in for the swipe-back widget (see SwipeBackActivityBase.java): wraps an activity's
 * content in a SwipeBackLayout.
 */
package com.pelmevia.widget.swipeback;

import android.app.Activity;
import android.view.View;

public class SwipeBackActivityHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    /**
     * The content exists by now, so it can be moved into the layout.
     */
    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        return null == mSwipeBackLayout ? null : mSwipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}

/*
 * Stand-in for the swipe-back widget (see SwipeBackActivityBase.java).
 */
package com.pelmevia.widget.swipeback;

import android.app.Activity;

public class Utils {

    /**
     * Lets the activity beneath show while this one slides away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}

/*
 * Stand-in for ActiveAndroid's Log (see ActiveAndroid.java): hands on to android.util.Log.
 */
package com.pelmevia.android.database.activeandroid.util;

public final class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}

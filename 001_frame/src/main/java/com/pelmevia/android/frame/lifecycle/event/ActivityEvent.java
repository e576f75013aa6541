/*
 * Activity lifecycle events, declared in the order their callbacks occur.
 */
package com.pelmevia.android.frame.lifecycle.event;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}

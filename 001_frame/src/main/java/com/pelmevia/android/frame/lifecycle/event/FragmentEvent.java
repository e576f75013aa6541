/*
 * Fragment lifecycle events, listed in the order of their callbacks.
 */
package com.pelmevia.android.frame.lifecycle.event;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH,
}

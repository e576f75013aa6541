/*
 * A JobException subtype that adds no behavior beyond its own type.
 */
package com.pelmevia.android.frame.datalayer.exception;

public class PermissionException extends JobException {

    public PermissionException(Throwable throwable) {
        super(throwable);
    }

    public PermissionException(String detailMessage) {
        super(detailMessage);
    }
}

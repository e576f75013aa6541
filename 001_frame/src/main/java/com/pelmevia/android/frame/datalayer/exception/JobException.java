/*
 * Unchecked base exception for job failures, built from either a cause or a message.
 */
package com.pelmevia.android.frame.datalayer.exception;

public class JobException extends RuntimeException {
    public JobException(Throwable throwable) {
        super(throwable);
    }

    public JobException(String detailMessage) {
        super(detailMessage);
    }

}

/*
 * A JobException whose getMessage always returns one fixed string, whatever message or cause the
 * constructor received.
 */
package com.pelmevia.android.frame.datalayer.exception;

public class TimeOutException extends JobException{
    public TimeOutException(Throwable throwable) {
        super(throwable);
    }

    public TimeOutException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String getMessage() {
        return "网络连接超时， Wifi下体验更佳噢.";
    }
}

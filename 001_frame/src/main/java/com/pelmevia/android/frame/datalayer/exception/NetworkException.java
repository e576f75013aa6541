/*
 * A JobException whose getMessage always returns one fixed string, whatever message or cause the
 * constructor received.
 */
package com.pelmevia.android.frame.datalayer.exception;

public class NetworkException extends JobException {
    public NetworkException(Throwable throwable) {
        super(throwable);
    }

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String getMessage() {
        return "网络连接失败， 请检查网络情况.";
    }
}

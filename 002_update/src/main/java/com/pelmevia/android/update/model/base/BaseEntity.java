/*
 * Maps the update server's JSON envelope fields code, message and body onto the JobEntity methods,
 * so the job layer gets the error code, message and payload through a single interface.
 */
package com.pelmevia.android.update.model.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.frame.datalayer.job.JobEntity;

/**
 * The update server's envelope: code 0 is success, any other code an error that message tells.
 */
public class BaseEntity<T> extends JobEntity<T> {

    public static final int SUCCESS = 0;

    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;
    @JsonProperty("body")
    private T body;

    @Override
    public void throwIfException() {
        // Any nonzero code throws, carrying the server's own text; in the tests a wrong sign comes
        // back this way and reaches onError as a JobException whose message is "bad sign".
        if (code != SUCCESS) throw new JobException(message);
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getErrCode() {
        return code;
    }

    @Override
    public T body() {
        return body;
    }
}

/*
 * Holds one value given at construction and returns it from from().
 */
package com.pelmevia.android.frame.datalayer;

public class Repository<T> {
    private T mFrom;

    public Repository(T from) {
        mFrom = from;
    }

    public T from() {
        return mFrom;
    }
}

package com.pelmevia.android.update;

/**
 * What TaskRepository hands the download library for a queried resource.
 */
public class ResourceCreator {

    public static ResourceCreator creator() {
        return new ResourceCreator();
    }
}

/*
 * Carries the newer build's version code, version name, download address and release notes;
 * nothing here sets them, and being Serializable lets the whole object be put into an Intent or
 * Bundle.
 */
package com.pelmevia.android.update.model;

import java.io.Serializable;

/**
 * The update server's answer about the newer build.
 */
public class UpdateEntity implements Serializable {

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String notes;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNotes() {
        return notes;
    }
}

/*
 * Gathers the device's ANDROID_ID, the app id, the channel and this app's own versionCode when it
 * is built, then in start adds a timestamp, signs all five values and sends them to the update
 * server through the shared api. The sign is the MD5 hex of the values joined in a fixed order.
 * The server checks it, and a mismatch comes back as an error envelope rather than an update.
 */
package com.pelmevia.android.update.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.android.update.model.base.BaseEntity;
import com.pelmevia.android.update.task.base.BaseTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Asks the update server whether a build newer than this app's own exists.
 */
public class CheckUpdateTask extends BaseTask<BaseEntity<UpdateEntity>> {

    private final String mUuid;
    private final String mAppId;
    private final String mChannel;
    private final int mVersionCode;

    public CheckUpdateTask(Context context, String appId, String channel) {
        mUuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mAppId = appId;
        mChannel = channel;
        try {
            // Reading the running app's own package info is not expected to fail; if it does,
            // construction stops with IllegalStateException instead of sending a made-up version.
            mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BaseEntity<UpdateEntity> start() throws IOException {
        // Whole seconds since the epoch, cut to int; the same variable must feed both the sign and
        // the request, or the server's check fails.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // The values are joined with no separators in this order, e.g. "device-1", "demo", 1, 5,
        // "stable" hash the text "device-1demo15stable"; changing the order breaks the server's
        // check.
        String sign = md5(mUuid + mAppId + mVersionCode + timestamp + mChannel);
        return apis().getUpdateTask(mUuid, mAppId, mVersionCode, timestamp, mChannel, sign).execute().body();
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x treats the signed byte as unsigned and keeps a leading zero, so each byte
                // gives exactly two digits and the result is 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Form field names that UpdateApi binds to the update-check POST parameters.
 */
package com.pelmevia.android.update.task;

public interface Fields {
    String uuid = "uuid";
    String appId = "app_id";
    String versioncode = "version_code";
    String timestamp = "timestamp";
    String channel = "channel";
    String sign = "sign";
}

/*
 * Bundle key constant under which UpdateActivity passes the update entity.
 */
package com.pelmevia.android.update.key;

public interface KeyValue {
    String CHECK_UPDATE = "checkUpdate";
}

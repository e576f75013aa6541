/*
 * Casts an untyped value to Cursor and forwards it to a SqlLoader.CursorCallBack; a non-Cursor
 * argument raises ClassCastException.
 */
package com.pelmevia.android.frame.datalayer.loader;

import android.database.Cursor;

import com.pelmevia.android.frame.datalayer.sql.SqlLoader;

public abstract class DataLoader$CursorCallBack$ implements SqlLoader.CallBack<Cursor> {

    public static void onUpdate(SqlLoader.CursorCallBack back, Object data) {
        back.onUpdate((Cursor) data);
    }

}

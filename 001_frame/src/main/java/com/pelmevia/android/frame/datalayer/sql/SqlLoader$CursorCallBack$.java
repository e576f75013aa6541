/*
 * Static bridge that casts data to Cursor and passes it to the callback's onUpdate.
 */
package com.pelmevia.android.frame.datalayer.sql;

import android.database.Cursor;

public abstract class SqlLoader$CursorCallBack$ implements SqlLoader.CallBack<Cursor> {

    public static void onUpdate(SqlLoader.CursorCallBack back, Object data) {
        back.onUpdate((Cursor) data);
    }

}

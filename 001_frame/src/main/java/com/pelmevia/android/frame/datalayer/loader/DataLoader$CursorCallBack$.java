package com.pelmevia.android.frame.datalayer.loader;

import android.database.Cursor;

public abstract class DataLoader$CursorCallBack$ implements DataLoader.CallBack<Cursor> {

    /**
     * Casts data to Cursor; any other type throws ClassCastException.
     */
    public static void onUpdate(DataLoader.CursorCallBack back, Object data) {
        back.onUpdate((Cursor) data);
    }

}

/*
 * Stand-in for ActiveAndroid's ContentProvider (see ActiveAndroid.java): serves the models'
 * tables under the authority the app's manifest declares for it, content://authority/Table[/id].
 */
package com.pelmevia.android.database.activeandroid.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;

public class ContentProvider extends android.content.ContentProvider {

    private static String sAuthority;

    public static Uri createUri(Class<? extends Model> type, Long id) {
        Uri uri = new Uri.Builder().scheme("content").authority(sAuthority)
                .appendPath(ActiveAndroid.getTableName(type)).build();
        return null == id ? uri : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        sAuthority = info.authority;
    }

    @Override
    public boolean onCreate() {
        // Opens no database here, unlike ActiveAndroid's provider, which initializes ActiveAndroid
        // in onCreate; with this stub every call throws until ActiveAndroid.Proxy.initialize has
        // run.
        return true;
    }

    /**
     * An id in the uri narrows the selection to that row.
     */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() < 2 ? selection : DatabaseUtils.concatenateWhere(selection, "Id=?");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() < 2 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = ActiveAndroid.getDatabase().query(uri.getPathSegments().get(0), projection,
                where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ActiveAndroid.getDatabase().insert(uri.getPathSegments().get(0), null, values);
        // No change notification is sent after insert, update or delete, unlike ActiveAndroid's
        // provider.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().delete(uri.getPathSegments().get(0), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().update(uri.getPathSegments().get(0), values, where(uri, selection), args(uri, selectionArgs));
    }
}

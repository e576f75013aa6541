/*
 * Bridges the support LoaderManager to ActiveAndroid models: onCreateLoader queries the model
 * class's content provider URI through a CursorLoader, and results go to a CallBack either as the
 * raw Cursor or as the first row converted to a model. A reset pushes null.
 */
package com.pelmevia.android.frame.datalayer.sql;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.content.ContentProvider;
import com.pelmevia.android.database.activeandroid.util.Log;
import com.pelmevia.android.frame.PelmeviaApplication;

/**
 * Action 数据 Loader
 */
public class SqlLoader<T extends Model> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Raw type, so onUpdate accepts whatever this class passes, a Cursor or a model.
     */
    protected CallBack mLoaderCallBack;

    /**
     * May be null; the query then has no selection, arguments or sort order.
     */
    protected WhereProvider mWhereProvider;

    protected Class<T> mUriClass;

    public SqlLoader(Class<T> uriClass, CallBack loaderCallBack, WhereProvider whereProvider) {
        super();
        this.mLoaderCallBack = loaderCallBack;
        this.mWhereProvider = whereProvider;
        this.mUriClass = uriClass;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns.
        return new CursorLoader(PelmeviaApplication.getInstance(),
                ContentProvider.createUri(mUriClass, null),
                null,//列
                null == mWhereProvider ? null : mWhereProvider.getWhere(),
                null == mWhereProvider ? null : mWhereProvider.getWhereArgs(),
                null == mWhereProvider ? null : mWhereProvider.getOrder());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (null != mLoaderCallBack) {
            try {
                // Only a CursorCallBack receives the cursor itself; any other callback gets
                // SqlConvert.convert of the first row, or null when the cursor is empty.
                if (mLoaderCallBack instanceof CursorCallBack) {
                    mLoaderCallBack.onUpdate(data);
                } else {
                    mLoaderCallBack.onUpdate(SqlConvert.convert(data, mUriClass));
                }
            } catch (Exception e) {
                // Exceptions from the callback are logged and swallowed, so they never reach the
                // LoaderManager.
                Log.e(SqlLoader.class.getName(), " error : " + (null != e ? e.getMessage() : "null"));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (null != mLoaderCallBack) {
            try {
               // Null tells the callback the previous data is no longer available and must not be
               // used.
               mLoaderCallBack.onUpdate(null);
            } catch (Exception e) {
                Log.e(SqlLoader.class.getName(), " error : " + (null != e ? e.getMessage() : "null"));
            }
        }
    }

    public interface CursorCallBack extends CallBack<Cursor> {

        void onUpdate(Cursor data);

    }

    public interface CallBack<T> {

        void onUpdate(T result);

    }

}

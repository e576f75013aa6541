/*
 * Declares six loader overloads. Each takes a Model subclass, an optional WhereProvider and an
 * optional int loaderId, plus either a typed SqlLoader.CallBack or a SqlLoader.CursorCallBack.
 */
package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

import java.util.concurrent.atomic.AtomicInteger;

public interface Loader {
    /**
     * As an interface field this is implicitly static and final: one counter, starting at zero,
     * shared by everything that reads it.
     */
    AtomicInteger IDS = new AtomicInteger();

    <T extends Model> void loader(Class<T> type , SqlLoader.CallBack<T> callBack);

    <T extends Model> void loader(Class<T> type , SqlLoader.CursorCallBack callBack);

    <T extends Model> void loader(Class<T> type , WhereProvider where , SqlLoader.CallBack<T> callBack);

    <T extends Model> void loader(Class<T> type , WhereProvider where , SqlLoader.CursorCallBack callBack);

    <T extends Model> void loader(int loaderId , Class<T> type , WhereProvider where , SqlLoader.CallBack<T> callBack);

    <T extends Model> void loader(int loaderId , Class<T> type , WhereProvider where , SqlLoader.CursorCallBack callBack);
}

/*
 * Stand-in for the ActiveAndroid ORM that 001_frame uses: a small ORM on Android's SQLite,
 * written for this project. One table per model class, named after the class, with an Id column.
 */
package com.pelmevia.android.database.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {

    static final String DATABASE_NAME = "activeandroid.db";

    private static SQLiteDatabase sDatabase;

    public static SQLiteDatabase getDatabase() {
        if (null == sDatabase) throw new IllegalStateException("ActiveAndroid is not initialized");
        return sDatabase;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static String getTableName(Class<?> type) {
        return type.getSimpleName();
    }

    /**
     * The stored fields of a model class: its own and its superclasses' up to Model, less static
     * and transient ones.
     */
    static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    static String getSqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        return "INTEGER";
    }

    /**
     * Opens the database and creates a table for each model class that it was given.
     */
    public static class Proxy {
        private final Context mContext;
        private final List<Class<? extends Model>> mModelClasses = new ArrayList<>();

        public Proxy(Context context) {
            mContext = context;
        }

        public Proxy addModelClasses(List<Class<? extends Model>> modelClasses) {
            mModelClasses.addAll(modelClasses);
            return this;
        }

        public void initialize() {
            if (null != sDatabase && sDatabase.isOpen()) sDatabase.close();
            sDatabase = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            for (Class<? extends Model> type : mModelClasses) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(getTableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : getColumns(type)) {
                    sql.append(", ").append(field.getName()).append(' ').append(getSqlType(field.getType()));
                }
                sDatabase.execSQL(sql.append(')').toString());
            }
        }
    }
}

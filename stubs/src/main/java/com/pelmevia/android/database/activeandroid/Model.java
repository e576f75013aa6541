/*
 * Stand-in for ActiveAndroid's Model (see ActiveAndroid.java): a row of its class's table.
 */
package com.pelmevia.android.database.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    /**
     * Inserts the row the first time, updates it after that.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            // Every non-static, non-transient field is stored under its own field name, whereas
            // ActiveAndroid stores only fields marked @Column.
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                Object value = field.get(this);
                if (null == value) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else if (value instanceof byte[]) values.put(field.getName(), (byte[]) value);
                else if (value instanceof Number && ActiveAndroid.getSqlType(field.getType()).equals("INTEGER")) values.put(field.getName(), ((Number) value).longValue());
                else if (value instanceof Number) values.put(field.getName(), ((Number) value).doubleValue());
                else values.put(field.getName(), value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.getTableName(getClass());
        // This stub only writes the row, whereas ActiveAndroid's save and delete also notify
        // content observers of the row's uri.
        if (null == mId) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[]{mId.toString()});
        }
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableName(getClass()), "Id=?", new String[]{String.valueOf(mId)});
    }

    /**
     * Reads the current row; columns the cursor lacks leave their fields alone.
     */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("Id");
        if (idIndex >= 0) mId = cursor.getLong(idIndex);
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) continue;
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) field.set(this, null);
                } else if (type == String.class) field.set(this, cursor.getString(index));
                else if (type == int.class || type == Integer.class) field.set(this, cursor.getInt(index));
                else if (type == long.class || type == Long.class) field.set(this, cursor.getLong(index));
                else if (type == short.class || type == Short.class) field.set(this, cursor.getShort(index));
                else if (type == boolean.class || type == Boolean.class) field.set(this, cursor.getInt(index) != 0);
                else if (type == float.class || type == Float.class) field.set(this, cursor.getFloat(index));
                else if (type == double.class || type == Double.class) field.set(this, cursor.getDouble(index));
                else if (type == byte[].class) field.set(this, cursor.getBlob(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

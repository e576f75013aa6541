/*
 * Turns cursor rows into ActiveAndroid models by reflective instantiation and loadFromCursor; none
 * of these methods closes the cursor.
 */
package com.pelmevia.android.frame.datalayer.sql;

import android.database.Cursor;

import com.pelmevia.android.database.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class SqlConvert {

    /**
     * Reads only the first row; a null cursor, an empty cursor or failed instantiation all give
     * null.
     */
    public static <T extends Model> T convert(Cursor cursor, Class<T> clazz) {
        T instance = null;
        if(cursor == null) return instance;
        try{
            if (cursor.moveToFirst()) {
                instance = clazz.newInstance();
                instance.loadFromCursor(cursor);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Reads from the row after the cursor's current position, so a fresh cursor yields every row;
     * null gives null, empty gives an empty list, and rows whose instantiation fails are skipped
     * silently.
     */
    public static <T extends Model> List<T> convertAll(Cursor cursor, Class<T> clazz) {
        if(cursor == null) return null;
        List<T> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                T data = clazz.newInstance();
                data.loadFromCursor(cursor);
                result.add(data);
            } catch (InstantiationException | IllegalAccessException e) {
            }
        }
        return result;
    }

    /**
     * Stops after number rows: 10 rows with number 3 returns 3 models and leaves the cursor on the
     * third; a number of zero or less gives null.
     */
    public static <T extends Model> List<T> convert(Cursor cursor, Class<T> clazz, int number) {
        if(cursor == null || number <= 0) return null;
        List<T> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                T data = clazz.newInstance();
                data.loadFromCursor(cursor);
                result.add(data);
                if(result.size() >= number){
                    break;
                }
            } catch (InstantiationException | IllegalAccessException e) {
            }
        }
        return result;
    }

}

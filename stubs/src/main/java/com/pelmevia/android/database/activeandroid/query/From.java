/*
 * Stand-in for ActiveAndroid's From (see ActiveAndroid.java): a SELECT on one model's table.
 */
package com.pelmevia.android.database.activeandroid.query;

import android.database.Cursor;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {

    private final Class<? extends Model> mType;
    private String mWhere;
    private String[] mArgs;
    private String mLimit;

    From(Class<? extends Model> type) {
        mType = type;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) mArgs[i] = String.valueOf(args[i]);
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    /**
     * Rows in the table's order, as models of the table's class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query(ActiveAndroid.getTableName(mType), null,
                mWhere, mArgs, null, null, "Id", mLimit)) {
            while (cursor.moveToNext()) {
                T model = (T) mType.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}

/*
 * Base for ActiveAndroid queries on one model class: find builds a select with the optional where
 * clause, and remove deletes matched rows past an index.
 */
package com.pelmevia.android.frame.datalayer.sql;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.database.activeandroid.query.Select;

import java.util.List;

public class SqlAction<T extends Model> {

    protected Class<T> mClazz;
    protected WhereProvider mWhereProvider;

    public SqlAction(Class<T> clazz) {
        mClazz = clazz;
    }

    public SqlAction(Class<T> clazz, WhereProvider whereProvider) {
        mClazz = clazz;
        mWhereProvider = whereProvider;
    }

    protected From find() {
        final From from = new Select().from(mClazz);
        // The where clause is applied only when a provider exists and returns a non-null clause;
        // arguments are passed only when present.
        if (null != mWhereProvider && mWhereProvider.getWhere() != null) {
            if (mWhereProvider.getWhereArgs() == null)
                from.where(mWhereProvider.getWhere());
            else
                from.where(mWhereProvider.getWhere(), mWhereProvider.getWhereArgs());
        }
        return from;
    }

    /**
     * Deletes rows from position start onward, keeping the first start: 5 matches with start 2
     * deletes rows 2, 3 and 4; a start at or above the count deletes nothing.
     */
    protected void remove(From from, final int start) {
        List<T> entries = from.execute();
        if (null != entries) {
            final int size = entries.size();
            for (int i = start; i < size; i++) {
                entries.get(i).delete();
            }
        }
    }

}

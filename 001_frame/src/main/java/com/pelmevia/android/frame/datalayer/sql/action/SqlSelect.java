/*
 * Runs the inherited query for one entity class and returns the matching models, optionally capped
 * by a row limit.
 */
package com.pelmevia.android.frame.datalayer.sql.action;

import android.database.SQLException;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.frame.datalayer.sql.SqlAction;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

import java.util.List;

public class SqlSelect<T extends Model> extends SqlAction<T> {

    public SqlSelect(Class<T> entityClass) {
        super(entityClass);
    }

    public SqlSelect(Class<T> entityClass, WhereProvider where) {
        super(entityClass, where);
    }

    /**
     * Only android.database.SQLException is caught, and it turns into null rather than an empty
     * list, so callers must check for null; other exceptions propagate.
     */
    public List<T> select() {
        From from = find();
        try {
            return from.execute();
        } catch (SQLException e) {
            return null;
        }
    }

    public List<T> select(int number) {
        // number is the maximum row count given to limit; the same null-on-SQLException rule
        // applies.
        From from = find().limit(number);
        try {
            return from.execute();
        } catch (SQLException e) {
            return null;
        }
    }
}

/*
 * Deletes the rows of the entity class matched by the inherited query: find() builds the From, and
 * remove receives it with 0 as its second argument, as the single-entity insert path does.
 */
package com.pelmevia.android.frame.datalayer.sql.action;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.frame.datalayer.sql.SqlAction;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

public class SqlDelete<T extends Model> extends SqlAction<T> {

    public SqlDelete(Class<T> entityClass) {
        super(entityClass);
    }

    public SqlDelete(Class<T> entityClass, WhereProvider where) {
        super(entityClass, where);
    }

    public void delete() {
        From from = find();
        remove(from, 0);
    }
}

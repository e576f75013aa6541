/*
 * Replaces the stored rows of one entity class inside a single ActiveAndroid transaction: the
 * query from find() goes to remove first, then the new entities are saved. The list path forwards
 * the caller's beforeLMax to remove, while the single-entity path passes 0.
 */
package com.pelmevia.android.frame.datalayer.sql.action;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.query.From;
import com.pelmevia.android.frame.datalayer.sql.SqlAction;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;

import java.util.List;

public class SqlInsert<T extends Model> extends SqlAction<T> {

    public SqlInsert(Class<T> entityClass) {
        super(entityClass);
    }

    public SqlInsert(Class<T> entityClass, WhereProvider where) {
        super(entityClass, where);
    }

    /**
     * If the removal or any save throws, setTransactionSuccessful is skipped, so endTransaction
     * closes the transaction without committing the batch.
     */
    public final void insert(List<T> entities, int beforeLMax) {
        ActiveAndroid.beginTransaction();
        try {
            removeAndSave(entities, beforeLMax);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public final void insert(T entity) {
        ActiveAndroid.beginTransaction();
        try {
            removeAndSave(entity);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void removeAndSave(List<T> entities, int beforeLMax) {
        From from = find();
        remove(from, beforeLMax);
        // A null list still clears the matched rows; it only skips saving.
        if (entities == null)
            return;
        for (T entity : entities) {
            entity.save();
        }
    }

    private void removeAndSave(T entity) {
        From from = find();
        remove(from, 0);
        // Likewise, a null entity only deletes.
        if (entity == null)
            return;
        entity.save();
    }

}

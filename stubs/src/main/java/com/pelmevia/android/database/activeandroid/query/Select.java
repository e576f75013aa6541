/*
 * Stand-in for ActiveAndroid's Select (see ActiveAndroid.java).
 */
package com.pelmevia.android.database.activeandroid.query;

import com.pelmevia.android.database.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}

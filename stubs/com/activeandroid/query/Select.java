/*
 * Replacement for ActiveAndroid's Select (no registry serves ActiveAndroid).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}

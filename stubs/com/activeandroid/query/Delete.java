/*
 * Replacement for ActiveAndroid's Delete (no registry serves ActiveAndroid).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}

/*
 * Replacement for ActiveAndroid's query builder (no registry serves ActiveAndroid): a SELECT or
 * DELETE on one model's table, with an optional WHERE (values bound as parameters) and ORDER BY.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] whereArgs;
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        whereArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * A select returns its rows as models; a delete removes its rows and returns an empty list.
     */
    public <T extends Model> List<T> execute() {
        return run(null);
    }

    /**
     * The first selected row, or null when there is none.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = run("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(String limit) {
        SQLiteDatabase database = ActiveAndroid.getDatabase();
        String table = ActiveAndroid.tableName(type);
        if (delete) {
            database.delete(table, where, whereArgs);
            // A delete returns an empty list here and notifies no observers, whereas
            // ActiveAndroid's delete returns null and signals a change on the table's content URI.
            return Collections.emptyList();
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = database.query(table, null, where, whereArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.load(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}

/*
 * Replacement for ActiveAndroid (no registry serves it): one SQLite database per application,
 * holding a table for each registered Model class.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {

    static final String DATABASE_NAME = "Application.db";

    private static Context context;
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /**
     * Opens the application's database, once per application, and makes the missing tables.
     * Calling it again keeps the open database and its rows.
     */
    public static synchronized void initialize(Configuration configuration) {
        // ActiveAndroid skips a repeated initialize; this stub switches database when the context
        // differs and creates newly listed tables on every call.
        if (database == null || context != configuration.context) {
            context = configuration.context;
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        for (Class<? extends Model> modelClass : configuration.modelClasses) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(modelClass))
                    .append(" (").append(Model.ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(modelClass)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(' ').append(columnType(field.getType()));
            }
            database.execSQL(sql.append(')').toString());
        }
    }

    /**
     * The open database, for Model and the query package.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called.");
        }
        return database;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getAnnotation(Table.class).name();
    }

    private static String columnType(Class<?> type) {
        if (type == double.class) {
            return "REAL";
        }
        return type == int.class ? "INTEGER" : "TEXT";
    }
}

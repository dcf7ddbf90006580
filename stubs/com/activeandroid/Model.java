/*
 * Replacement for ActiveAndroid's Model (no registry serves ActiveAndroid): a row of the table
 * named by the subclass's @Table, with its @Column fields (String, int or double) as columns and
 * its own Id column.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    static final String ID_NAME = "Id";

    private Long id;

    /**
     * The row id, null until the first save.
     */
    public final Long getId() {
        return id;
    }

    /**
     * Inserts the row on the first save, updates it afterwards.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    // Any value that is not an Integer or a Double is cast to String, so a long or
                    // boolean field throws ClassCastException in this stub, while ActiveAndroid
                    // stores those types.
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, ID_NAME + " = ?", new String[]{id.toString()});
        }
    }

    /**
     * Reads this model's id and columns from the cursor's current row.
     */
    public final void load(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(ID_NAME));
        for (Field field : columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            if (field.getType() == int.class) {
                field.setInt(this, cursor.getInt(index));
            } else if (field.getType() == double.class) {
                field.setDouble(this, cursor.getDouble(index));
            } else {
                field.set(this, cursor.isNull(index) ? null : cursor.getString(index));
            }
        }
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}

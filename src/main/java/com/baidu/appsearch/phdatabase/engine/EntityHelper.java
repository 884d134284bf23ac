/*
 * Reflection helpers for insert code: toContentValues reads an entity's column fields into
 * ContentValues, and getPrimaryKeyField finds the auto-increment primary key of a table definition
 * and caches it.
 */
package com.baidu.appsearch.phdatabase.engine;

import android.content.ContentValues;

import com.baidu.appsearch.phdatabase.TableDef;

import java.util.HashMap;

public final class EntityHelper {

    /**
     * Keyed by TableDef, so cache hits depend on its equals and hashCode; a null result is cached
     * too, because lookups test containsKey.
     */
    static HashMap<TableDef, ColumnField> fieldCache = new HashMap<>();

    static ContentValues toContentValues(TableDef tableDef, Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (ColumnField field : tableDef.getColumnFields()) {
            // Auto-increment columns are left out so SQLite assigns them.
            if (field.autoIncrement) {
                continue;
            }
            if(!field.field.isAccessible()){
                field.field.setAccessible(true);
            }
            Object value = field.field.get(entity);
            if (value != null) {
                // Each value is stored in its string form, for example 3.5 as "3.5"; null fields
                // are omitted, so those columns take their defaults.
                values.put(field.columnName, value.toString());
            }
        }
        return values;
    }

    /**
     * synchronized because the static map is shared by pool threads.
     */
    static synchronized ColumnField getPrimaryKeyField(TableDef tableDef) {
        if (tableDef == null) {
            return null;
        }

        if (fieldCache.containsKey(tableDef)) {
            return fieldCache.get(tableDef);
        }

        ColumnField idField = null;
        for (ColumnField field : tableDef.getColumnFields()) {
            // Only a column that is both primary key and auto-increment counts, and the first such
            // column in order wins.
            if (field.autoIncrement && field.primaryKey) {
                idField = field;
                break;
            }
        }

        fieldCache.put(tableDef, idField);
        return idField;
    }
}

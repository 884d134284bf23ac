/*
 * Maps one entity field to a table column: the constructor settles the column's storage kind from
 * an explicit type or the field's own Java type, and setFromCursor copies that column of the
 * current cursor row back into an entity by reflection. Insert and key-lookup code in this package
 * read the package-private field, columnName and flag members directly.
 */
package com.baidu.appsearch.phdatabase.engine;

import android.database.Cursor;

import java.lang.reflect.Field;

public class ColumnField {

    Field field;
    String columnName;
    boolean primaryKey;
    boolean autoIncrement;
    ColumnType type;

    /**
     * A type of Void.class or null means the column kind is taken from the field's declared Java
     * type.
     */
    public ColumnField(Field f, String columnName, boolean primaryKey, boolean autoIncrement, Class type) {
        this.field = f;
        this.columnName = columnName;
        this.primaryKey = primaryKey;
        this.autoIncrement = autoIncrement;
        resolveType(type);
    }

    @Override
    public String toString() {
        return "classField:" + field + ", fileName:" + columnName + ", mFieldType:" + type + ", isPrimaryKey:" + primaryKey + ", isAutoIncrement:" + autoIncrement;
    }

    /**
     * Integral types map to INTEGER, String to TEXT, and float and double to DEAL. Any other type,
     * such as a boolean field with no explicit type, throws IllegalArgumentException, so a bad
     * mapping fails when the column is built, not on first use.
     */
    private void resolveType(Class type) {
        if (type == Void.class || type == null) {
            type = field.getType();
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class ||
                type == Integer.class || type == Short.class || type == Long.class || type == Byte.class) {
            this.type = ColumnType.INTEGER;
        } else if (type == String.class) {
            this.type = ColumnType.TEXT;
        } else if (type == Float.class || type == float.class || type == Double.class || type == double.class) {
            this.type = ColumnType.DEAL;
        } else {
            throw new IllegalArgumentException("type is illegal:" + type);
        }
    }

    /**
     * Storage kinds a column can have; DEAL is the kind chosen for float and double types.
     */
    enum ColumnType{
        INTEGER,
        TEXT,
        DEAL
    }

    /**
     * A column missing from the cursor (getColumnIndex gives -1) leaves the field untouched, so a
     * projection that omits columns keeps those fields at their defaults.
     */
    void setFromCursor(Object entity, Cursor cursor) throws IllegalAccessException {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex == -1) {
            return;
        }
        Class<?> fieldClass = field.getType();
        field.setAccessible(true);
        // set boxes the value, which suits both a primitive field and its boxed form.
        if (fieldClass == int.class || fieldClass == Integer.class) {
            field.set(entity, cursor.getInt(columnIndex));
        } else if (fieldClass == long.class || fieldClass == Long.class) {
            field.set(entity, cursor.getLong(columnIndex));
        } else if (fieldClass == short.class || fieldClass == Short.class) {
            field.set(entity, cursor.getShort(columnIndex));
        } else if (fieldClass == byte.class || fieldClass == Byte.class) {
            // Cursor has no byte getter, so the int is narrowed; for example, a stored 300 becomes
            // 44.
            field.set(entity, (byte) cursor.getInt(columnIndex));
        } else if (fieldClass == float.class || fieldClass == Float.class) {
            field.set(entity, cursor.getFloat(columnIndex));
        } else if (fieldClass == double.class || fieldClass == Double.class) {
            field.set(entity, cursor.getDouble(columnIndex));
        } else {
            // Every type not matched above gets the column read as a string.
            field.set(entity, cursor.getString(columnIndex));
        }
    }
}

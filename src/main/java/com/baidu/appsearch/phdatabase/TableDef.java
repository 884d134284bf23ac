package com.baidu.appsearch.phdatabase;

import com.baidu.appsearch.phdatabase.engine.ColumnField;

import java.util.List;

/**
 * Describes one table: its name, the entity class a row is read into, and its columns.
 */
public interface TableDef {
    String getTableName();

    /**
     * Raw Class: rows are read into this type.
     */
    Class getEntityClass();

    /**
     * The list order becomes the column order in CREATE TABLE.
     */
    List<ColumnField> getColumnFields();
}

package com.baidu.appsearch.phdatabase;

/**
 * Writes entities into a table: set the table and the callback, then insert.
 */
public interface Inserter {
    Inserter setTableDef(TableDef def);

    Inserter setCallback(OperationCallback cb);

    /**
     * A call with no entities counts as nothing to write, error 2.
     */
    void insert(Object... objs);
}

package com.baidu.appsearch.phdatabase;

/**
 * Reads the rows of a table: set the table and the callback, then execute.
 */
public interface Query {
    Query setTable(TableDef def);

    <T> Query setCallback(QueryCallback<T> cb);

    /**
     * Results go to the callback, not to the caller.
     */
    void execute();
}

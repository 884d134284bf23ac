package com.baidu.appsearch.phdatabase;

import java.util.List;

/**
 * Outcome of a query: the rows read, or an error code (1 the query failed).
 */
public interface QueryCallback<T> {
    /**
     * Each element is one row, read into the table's entity class.
     */
    void onResult(List<T> results);

    void onError(int errorCode);
}

package com.baidu.appsearch.phdatabase;

import android.database.Cursor;

/**
 * Turns the current row of a cursor into an object.
 */
public interface CursorMapper<T> {
    /**
     * Maps the row the cursor is on.
     */
    T map(Cursor cursor);
}

/*
 * Runs a read against one table, or a raw SQL string, turns each cursor row into an object and
 * hands the list to a QueryCallback. execute checks the setup, then runs queryInternal either
 * inline and delivers at once, or on AsyncTask's pool and posts the result through the manager's
 * handler. queryInternal fills the ResultCollector that setCallback creates, so setCallback must
 * come before execute. Rows become objects through a CursorMapper when one is set; otherwise the
 * entity class is instantiated and each ColumnField reads its own column.
 */
package com.baidu.appsearch.phdatabase.engine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.appsearch.phdatabase.CursorMapper;
import com.baidu.appsearch.phdatabase.Query;
import com.baidu.appsearch.phdatabase.QueryCallback;
import com.baidu.appsearch.phdatabase.TableDef;
import com.baidu.appsearch.phdatabase.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

class DefaultQuery implements Query {

    private boolean sync;
    private String orderBy;
    private String whereClause;
    private String[] whereArgs;
    /**
     * When true, offset and limit form the LIMIT clause "offset, limit"; offset 20 and limit 10
     * give "20, 10", skipping 20 rows and returning 10.
     */
    private boolean hasLimit;
    private int offset, limit;
    private TableDef tableDef;
    private String[] columns;
    /**
     * A non-empty rawSql takes precedence over the table name, columns, where clause, order and
     * limit, and runs without bind arguments.
     */
    private String rawSql;
    /**
     * Optional per-row mapper; when set, entity reflection is not used.
     */
    private CursorMapper cursorMapper;

    private DbManager dbManager;
    private ResultCollector collector;

    DefaultQuery(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public Query setTable(TableDef def) {
        tableDef = def;
        return this;
    }

    @Override
    public <T> Query setCallback(QueryCallback<T> cb) {
        collector = new ResultCollector<>(cb);
        return this;
    }

    @Override
    public void execute() {
        // && binds tighter than ||, so a run needs a callback plus either raw SQL or a table
        // definition. Outside debug mode a bad setup returns quietly without calling back.
        if (TextUtils.isEmpty(rawSql) && tableDef == null || collector == null) {
            if (dbManager.isDebug()) {
                throw new RuntimeException("table def, sql or callback is not be null");
            } else {
                return;
            }
        }

        // With sync set, the query runs on the calling thread and the result is delivered
        // directly. Otherwise it runs on the pool and the result is posted to the manager's
        // handler.
        if (sync) {
            if (dbManager.isDebug() && ThreadUtil.isMainThread()) {
                Log.e("DefaultQuery",
                        "\u5c3d\u91cf\u4e0d\u8981\u5728\u4e3b\u7ebf\u7a0b\u8fdb\u884c\u6570\u636e\u5e93\u64cd\u4f5c\uff0c\u9664\u975e\u4f60\u5fc5\u987b\u8fd9\u6837\u505a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            }
            try {
                queryInternal();
                collector.deliver();
            } catch (IllegalAccessException e) {
                if (dbManager.isDebug()) {
                    throw new RuntimeException(e);
                }
                collector.fail(1);
            } catch (InstantiationException e) {
                if (dbManager.isDebug()) {
                    throw new RuntimeException(e);
                }
                collector.fail(1);
            } catch (Throwable e) {
                if (dbManager.isDebug()) {
                    throw new RuntimeException(e);
                }
                collector.fail(1);
            }
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new OpTask(this.tableDef, OpTask.OpType.OP_TYPE_QUERY) {
                @Override
                public void run() {
                    try {
                        queryInternal();
                        postResult(0);
                    } catch (IllegalAccessException e) {
                        if (dbManager.isDebug()) {
                            throw new RuntimeException(e);
                        }
                        postResult(1);
                    } catch (InstantiationException e) {
                        if (dbManager.isDebug()) {
                            throw new RuntimeException(e);
                        }
                        postResult(1);

                    } catch (Throwable e) {
                        if (dbManager.isDebug()) {
                            throw new RuntimeException(e);
                        }
                        postResult(1);

                    }
                }
            });
        }
    }

    /**
     * Posting to the manager's handler moves both the success and failure callbacks off the pool
     * thread; the handler's looper decides which thread runs them.
     */
    private void postResult(final int code) {
        dbManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    collector.deliver();
                } else {
                    collector.fail(code);
                }
            }
        });
    }

    /**
     * When getDatabase returns null, no list is created, so deliver passes on whatever the
     * collector already holds, which is null on a first run.
     */
    private void queryInternal() throws IllegalAccessException, InstantiationException {
        if (dbManager.isDebug()) {
            Log.d("DefaultQuery", "db----------------------------begin a query !!");
        }
        // This check also applies to the direct path, so running with sync set from the main
        // thread always throws.
        if (ThreadUtil.isMainThread()) {
            throw new RuntimeException("querySync can not be in main thread! please use method query()");
        }
        dbManager.setTableDef(tableDef);
        Cursor cursor = null;
        dbManager.beginOperation();
        try {
            SQLiteDatabase db = dbManager.getDatabase();
            if (db != null) {
                if (TextUtils.isEmpty(rawSql)) {
                    cursor = db.query(tableDef.getTableName(), columns, whereClause, whereArgs, null, null, orderBy, hasLimit ? (offset + ", " + limit) : null);
                } else {
                    cursor = db.rawQuery(rawSql, null);
                }
                // A null or empty cursor still produces an empty list, so a successful query with
                // no rows delivers an empty list, not null.
                if (cursor != null && cursor.getCount() > 0) {
                    collector.initList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        if (cursorMapper != null) {
                            collector.add(cursorMapper.map(cursor));
                        } else {
                            // newInstance needs an accessible no-argument constructor; otherwise
                            // it throws InstantiationException or IllegalAccessException, which
                            // execute reports as error 1.
                            Object entity = tableDef.getEntityClass().newInstance();
                            for (ColumnField field : tableDef.getColumnFields()) {
                                field.setFromCursor(entity, cursor);
                            }
                            collector.add(entity);
                        }
                    }
                } else {
                    collector.initList(0);
                }
            }
        } finally {
            // The operation is ended and the cursor closed even when mapping throws; rows gathered
            // before the error are then not delivered.
            dbManager.endOperation();
            if (cursor != null) {
                cursor.close();
            }
        }
        if (dbManager.isDebug()) {
            Log.d("DefaultQuery", "db----------------------------query over !!");
        }
    }

    /**
     * Holds results between queryInternal and delivery; execute's callers use its raw type, so
     * element types are not checked at compile time.
     */
    private class ResultCollector<T> {
        List<T> results;
        QueryCallback<T> callback;

        ResultCollector(QueryCallback<T> callback) {
            this.callback = callback;
        }

        void initList(int capacity) {
            results = new ArrayList<>(capacity);
        }

        void add(T result) {
            // Null results from a mapper are dropped, so the list can be shorter than the cursor's
            // row count.
            if (result == null) {
                return;
            }
            results.add(result);
        }

        void deliver() {
            callback.onResult(results);
        }

        void fail(int errorCode) {
            callback.onError(errorCode);
        }
    }
}

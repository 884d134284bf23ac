/*
 * Inserts entity objects into the table given to setTableDef and reports the outcome through the
 * manager's OperationNotifier, which wraps the caller's callback. insert checks its input, then
 * runs insertRecords either on the calling thread or on AsyncTask's shared pool. insertRecords
 * converts each object to ContentValues, writes them all in one transaction, and copies each
 * generated row id back into its object. setTableDef must come before insert; error code 2 means
 * no objects were passed, 1 means a write failed, and -1 means no database was available.
 */
package com.baidu.appsearch.phdatabase.engine;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.appsearch.phdatabase.Inserter;
import com.baidu.appsearch.phdatabase.OperationCallback;
import com.baidu.appsearch.phdatabase.TableDef;
import com.baidu.appsearch.phdatabase.util.ThreadUtil;

class DefaultInsert implements Inserter {
    private DbManager dbManager;
    private TableDef tableDef;
    private OperationCallback callback;
    /**
     * When false, which is the field's initial value, insert hands the work to the pool.
     */
    private boolean sync;

    DefaultInsert(DbManager manager) {
        this.dbManager = manager;
    }

    @Override
    public Inserter setTableDef(TableDef def) {
        tableDef = def;
        return this;
    }

    @Override
    public Inserter setCallback(OperationCallback cb) {
        this.callback = cb;
        return this;
    }

    @Override
    public void insert(final Object... objs) {
        if (tableDef == null) {
            throw new RuntimeException("need table define, please call method onTable(ITableDef tableDef)!!");
        }
        // Every outcome below, including the empty-input error, is reported through this wrapper
        // and not through the raw callback.
        final OperationCallback notifier = dbManager.new OperationNotifier(this.callback);

        if (objs == null || objs.length == 0) {
            // Code 2 marks a missing or empty argument list; no database work is started.
            notifier.onError(2);
            return;
        }
        // With sync set, records are written on the calling thread. Otherwise they are written on
        // the shared AsyncTask pool.
        if (sync) {
            if (dbManager.isDebug() && ThreadUtil.isMainThread()) {
                Log.e("DefaultInsert",
                        "\u5c3d\u91cf\u4e0d\u8981\u5728\u4e3b\u7ebf\u7a0b\u8fdb\u884c\u6570\u636e\u5e93\u64cd\u4f5c\uff0c\u9664\u975e\u4f60\u5fc5\u987b\u8fd9\u6837\u505a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            }
            try {
                insertRecords(notifier, false, objs);
            } catch (Exception e) {
                // Debug mode rethrows so failures surface; otherwise they become error code 1.
                if (dbManager.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    notifier.onError(1);
                }
            }
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new OpTask(this.tableDef, OpTask.OpType.OP_TYPE_INSERT) {
                @Override
                public void run() {
                    try {
                        insertRecords(notifier, false, objs);
                    } catch (Exception e) {
                        if (dbManager.isDebug()) {
                            throw new RuntimeException(e);
                        } else {
                            notifier.onError(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * replace selects SQLiteDatabase.replace over insert; both callers in this class pass false.
     */
    private void insertRecords(final OperationCallback notifier, boolean replace, Object... objs) {
        if (dbManager.isDebug()) {
            Log.d("DefaultInsert", "db----------------------------start a insert!!");
        }
        // The manager is pointed at this table before the database is fetched.
        dbManager.setTableDef(tableDef);
        // Stays -1 when getDatabase returns null, so the callback reports that nothing was written.
        int errorCode = -1;
        // Paired with endOperation in the finally block, so it is balanced on every exit path.
        dbManager.beginOperation();
        SQLiteDatabase db = null;
        try {
            db = dbManager.getDatabase();
            if (db != null) {
                // One transaction covers all objects: if any row fails, the transaction is never
                // marked successful and none of the rows is kept.
                db.beginTransaction();

                ContentValues cv;
                for (Object obj : objs) {
                    if (obj == null) {
                        // Null entries are skipped; an array holding only nulls still commits and
                        // reports success.
                        continue;
                    }
                    cv = EntityHelper.toContentValues(tableDef, obj);
                    // SQLiteDatabase.insert and replace return -1 on failure instead of throwing;
                    // that fails the whole insert, as an exception does.
                    long id = replace ? db.replace(tableDef.getTableName(), null, cv) : db.insert(tableDef.getTableName(), null, cv);
                    if (id == -1) {
                        throw new SQLException("cannot insert into " + tableDef.getTableName());
                    }
                    // The lookup is cached per table definition, so repeated calls in this loop
                    // cost one map lookup.
                    ColumnField key = EntityHelper.getPrimaryKeyField(tableDef);
                    if (key != null) {
                        key.field.setAccessible(true);
                        // Writes the generated row id back so the caller's object carries its new
                        // key, as an int for an int field.
                        Class<?> keyType = key.field.getType();
                        // For example, row id 42 is stored as Integer 42 in an int key field; any
                        // other key type receives the long.
                        key.field.set(obj, keyType == int.class || keyType == Integer.class ? (Object) (int) id : id);
                    }
                }
                db.setTransactionSuccessful();
                errorCode = 0;
            }
        } catch (Throwable e) {
            // Catching Throwable covers reflection errors from toContentValues as well as the
            // SQLException above; in non-debug mode the transaction stays unmarked, so
            // endTransaction rolls it back.
            if (dbManager.isDebug()) {
                throw new RuntimeException(e);
            }
            errorCode = 1;
        } finally {
            // inTransaction prevents ending a transaction that was never begun, as when
            // beginTransaction itself threw.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    // A failing endTransaction reports error 1 even if the batch had been marked
                    // successful.
                    errorCode = 1;
                    if (dbManager.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            dbManager.endOperation();
        }
        if (dbManager.isDebug()) {
            Log.d("DefaultInsert", "db----------------------------insert over!!");
        }
        // The callback runs on whichever thread did the work, which is a pool thread in async
        // mode.
        if (notifier != null) {
            if (errorCode != 0) {
                notifier.onError(errorCode);
            } else {
                notifier.onSuccess();
            }
        }
    }
}

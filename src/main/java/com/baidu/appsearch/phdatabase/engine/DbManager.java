/*
 * Owns the SQLiteOpenHelper of one database and the bookkeeping shared by its insert and query
 * operations. setTableDef builds and runs a CREATE TABLE statement the first time a table name is
 * seen. beginOperation and endOperation count running operations, and the helper is closed when
 * that count drops back to zero; getDatabase opens it again on demand. OperationNotifier wraps a
 * caller's callback so results reach it through the main-thread handler.
 */
package com.baidu.appsearch.phdatabase.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.baidu.appsearch.phdatabase.DatabaseConfig;
import com.baidu.appsearch.phdatabase.Inserter;
import com.baidu.appsearch.phdatabase.OperationCallback;
import com.baidu.appsearch.phdatabase.Query;
import com.baidu.appsearch.phdatabase.TableDef;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens one database with SQLiteOpenHelper, creates each table the first time an operation names
 * it, and closes the database when the last running operation ends. Results are delivered on the
 * main thread through getHandler.
 */
public class DbManager {
    private DatabaseConfig mConfig;
    private SQLiteOpenHelper mOpenHelper;
    /**
     * Bound to the main looper, so posted callbacks run on the main thread whichever thread the
     * operation ran on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only remembers tables created by this manager instance; CREATE TABLE IF NOT EXISTS leaves a
     * table already on disk intact when a new manager meets it again.
     */
    private Set<String> mCreatedTables = new HashSet<>();
    private int mOperationCount;

    public DbManager(Context context, DatabaseConfig config) {
        mConfig = config;
        // With the application context, the helper holds no reference to whatever context was
        // passed in.
        mOpenHelper = new SQLiteOpenHelper(context.getApplicationContext(), config.getDatabaseName(), null,
                config.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created in setTableDef, when first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public Inserter newInserter() {
        return new DefaultInsert(this);
    }

    public Query newQuery() {
        return new DefaultQuery(this);
    }

    boolean isDebug() {
        return mConfig.isDebug();
    }

    /**
     * Creates the table from its column fields if this manager has not yet done so.
     */
    synchronized void setTableDef(TableDef def) {
        if (def == null || mCreatedTables.contains(def.getTableName())) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(def.getTableName()).append(" (");
        for (int i = 0; i < def.getColumnFields().size(); i++) {
            ColumnField field = def.getColumnFields().get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // DEAL columns are written as REAL; every other type uses its enum name. Example:
            // columns a (DEAL, primary key) and b (DEAL) on table t give CREATE TABLE IF NOT
            // EXISTS t (a REAL PRIMARY KEY, b REAL).
            sql.append(field.columnName).append(' ').append(field.type == ColumnField.ColumnType.DEAL ? "REAL" : field.type.name());
            if (field.primaryKey) {
                sql.append(" PRIMARY KEY");
            }
            if (field.autoIncrement) {
                sql.append(" AUTOINCREMENT");
            }
        }
        sql.append(')');
        mOpenHelper.getWritableDatabase().execSQL(sql.toString());
        // Recorded only after execSQL returns, so a statement that throws is tried again on the
        // next call.
        mCreatedTables.add(def.getTableName());
    }

    synchronized void beginOperation() {
        mOperationCount++;
    }

    synchronized void endOperation() {
        mOperationCount--;
        if (mOperationCount == 0) {
            // Closing at zero releases the connection between operations; getWritableDatabase
            // reopens it for the next one.
            mOpenHelper.close();
        }
    }

    synchronized SQLiteDatabase getDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    Handler getHandler() {
        return mHandler;
    }

    /**
     * Delivers an operation's outcome to its callback, if any, on the main thread.
     */
    class OperationNotifier implements OperationCallback {
        private OperationCallback mCallback;

        OperationNotifier(OperationCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess() {
            if (mCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess();
                    }
                });
            }
        }

        @Override
        public void onError(final int errorCode) {
            if (mCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onError(errorCode);
                    }
                });
            }
        }
    }
}

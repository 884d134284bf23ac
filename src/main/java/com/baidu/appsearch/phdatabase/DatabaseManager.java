/*
 * Keeps one manager per config class in a static map, creating it lazily from a new config
 * instance, and hands out fresh inserter and query objects from the DbManager it wraps.
 */
package com.baidu.appsearch.phdatabase;

import android.content.Context;

import com.baidu.appsearch.phdatabase.engine.DbManager;

import java.util.HashMap;

/**
 * Entry point of the database engine: one instance per database config; each insert or query
 * call starts a new operation.
 */
public class DatabaseManager {
    private static final HashMap<Class<? extends DatabaseConfig>, DatabaseManager> instances = new HashMap<>();

    private DbManager mDbManager;

    private DatabaseManager(Context context, DatabaseConfig config) {
        mDbManager = new DbManager(context, config);
    }

    /**
     * Synchronized so two threads asking for the same config class get one manager; a later call
     * with another context still returns the manager built with the first.
     */
    public static synchronized DatabaseManager getInstance(Context context, Class<? extends DatabaseConfig> configClass) {
        DatabaseManager manager = instances.get(configClass);
        if (manager == null) {
            try {
                manager = new DatabaseManager(context, configClass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                // newInstance fails when the config class is abstract or lacks an accessible
                // no-argument constructor; that failure is rethrown as IllegalArgumentException.
                throw new IllegalArgumentException("cannot create " + configClass, e);
            }
            instances.put(configClass, manager);
        }
        return manager;
    }

    public Inserter insert() {
        return mDbManager.newInserter();
    }

    public Query query() {
        return mDbManager.newQuery();
    }
}

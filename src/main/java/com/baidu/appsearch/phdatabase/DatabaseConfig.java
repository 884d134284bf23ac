package com.baidu.appsearch.phdatabase;

/**
 * Names a database and its schema version; subclasses need a public no-argument constructor.
 */
public abstract class DatabaseConfig {
    public abstract String getDatabaseName();

    /**
     * Passed to SQLiteOpenHelper as the schema version, so it must be at least 1.
     */
    public abstract int getVersion();

    /**
     * In debug mode failures are thrown instead of being reported to the callbacks.
     */
    public abstract boolean isDebug();
}

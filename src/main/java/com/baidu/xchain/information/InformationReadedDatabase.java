/*
 * Gives the database library its database name, schema version 1 and a debug flag of false.
 * InformationReadedHelper opens DatabaseManager with this class.
 */
package com.baidu.xchain.information;

import com.baidu.appsearch.phdatabase.DatabaseConfig;

/**
 * description: 信息已读状态存储数据库
 */

public class InformationReadedDatabase extends DatabaseConfig {
    @Override
    public String getDatabaseName() {
        return "xchain_db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}

/*
 * Keeps the ids marked as read both in an in-memory list and in the InformationReaded table. The
 * single instance loads all stored ids when it is created. markRead adds an id to the list at once
 * and inserts it, and a successful insert reloads the whole table, replacing the list. isRead
 * checks only the in-memory list, so it reflects the last load plus any ids marked since.
 */
package com.baidu.xchain.information;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.appsearch.phdatabase.DatabaseManager;
import com.baidu.appsearch.phdatabase.OperationCallback;
import com.baidu.appsearch.phdatabase.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 已读状态存储
 * <p>
 * 已读id缓存在内存列表中，同时写入数据库
 */
public class InformationReadedHelper {

    private static InformationReadedHelper instance;

    private DatabaseManager database;

    /**
     * Each load replaces this list with a new one instead of merging into it.
     */
    private List<String> informationIds = new ArrayList<>();

    private InformationReadedTable table;

    private InformationReadedHelper(Context context) {
        database = DatabaseManager.getInstance(context.getApplicationContext(), InformationReadedDatabase.class);
        table = new InformationReadedTable();
        // The initial load is asynchronous, so isRead can return false for stored ids until the
        // query callback has run; App makes the helper at start so that it has run by the first bind.
        loadReaded();
    }

    /**
     * synchronized makes two first calls create only one instance; only the application context is
     * passed to DatabaseManager.
     */
    public static synchronized InformationReadedHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InformationReadedHelper(context);
        }
        return instance;
    }

    public boolean isRead(String id) {
        // A null or empty id is never reported as read.
        return !TextUtils.isEmpty(id) & informationIds.contains(id);
    }

    public void markRead(String id) {

        // A duplicate id returns early, so no second row is inserted.
        if (informationIds.contains(id)) {
            return;
        }

        informationIds.add(id);

        database.insert()
                .setTableDef(table)
                .setCallback(new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // After a successful insert the table is reloaded, so the list matches the
                        // stored rows.
                        loadReaded();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // On an insert error the id stays in the in-memory list but is not stored,
                        // so it counts as read only until the next load replaces the list.
                        Log.i("InformationReadedHelper", "onFail");
                    }
                })
                .insert(new ReadedInformation(id));
    }

    private void loadReaded() {

        database.query()
                .setTable(table)
                .setCallback(new QueryCallback<ReadedInformation>() {
                    @Override
                    public void onResult(List<ReadedInformation> list) {

                        List<String> result = new ArrayList<>();
                        for (ReadedInformation v : list) {
                            result.add(v.getInformationId());
                        }
                        // The whole list is swapped for the query result, so ids not yet stored
                        // drop out.
                        informationIds = result;
                    }

                    @Override
                    public void onError(int errorCode) {
                        Log.i("InformationReadedHelper", "onFail");
                    }
                })
                .execute();
    }

}

/*
 * Describes the InformationReaded table for the database library. Rows map to ReadedInformation,
 * with one column, information_id, bound to its informationId field. The column list is built once
 * in a static initializer and shared by every instance.
 */
package com.baidu.xchain.information;

import com.baidu.appsearch.phdatabase.TableDef;
import com.baidu.appsearch.phdatabase.engine.ColumnField;

import java.util.ArrayList;
import java.util.List;

public final class InformationReadedTable implements TableDef {

    private static ArrayList<ColumnField> columns = new ArrayList<>();

    static {
        try {
            // 列通过反射按字段名 "informationId" 绑定到 ReadedInformation
            columns.add(new ColumnField(ReadedInformation.class.getDeclaredField("informationId"), "information_id", false, false, Void.class));
        } catch (NoSuchFieldException e) {
            // A missing field makes class initialization fail, with this exception wrapped in
            // ExceptionInInitializerError, instead of failing later at query time.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Class getEntityClass() {
        return ReadedInformation.class;
    }

    @Override
    public List<ColumnField> getColumnFields() {
        return columns;
    }

    @Override
    public String getTableName() {
        // A different name here would point reads and writes at another table.
        return "InformationReaded";
    }
}

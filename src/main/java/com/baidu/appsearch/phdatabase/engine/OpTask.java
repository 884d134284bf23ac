package com.baidu.appsearch.phdatabase.engine;

import com.baidu.appsearch.phdatabase.TableDef;

/**
 * One database operation on a table, run on a pool thread.
 */
abstract class OpTask implements Runnable {
    final TableDef tableDef;
    /**
     * Tells which kind of work the task does.
     */
    final OpType opType;

    OpTask(TableDef tableDef, OpType opType) {
        this.tableDef = tableDef;
        this.opType = opType;
    }

    enum OpType {
        OP_TYPE_INSERT,
        OP_TYPE_QUERY
    }
}

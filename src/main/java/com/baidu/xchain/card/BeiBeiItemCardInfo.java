/*
 * Read-only task entry: icon, name, desc and schema strings, plus a complete flag.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the task card (type 21).
 */
public class BeiBeiItemCardInfo implements Info {
    private String icon;
    private String name;
    private String desc;
    private String schema;
    /**
     * A primitive boolean, so it reads as false when never set.
     */
    private boolean complete;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchema() {
        return schema;
    }

    public boolean isComplete() {
        return complete;
    }
}

package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the base info upload card (type 17).
 */
public class BaseInfoUploadingCardInfo implements Info {
    private String title;
    private String desc;
    /**
     * Read-only: this class has no setters.
     */
    private String schema;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchema() {
        return schema;
    }
}

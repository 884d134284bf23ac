/*
 * One message entry with its id, icon, title, msg text, creation time, read flag and msgSchema.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the message card (type 11).
 */
public class MessageCardInfo implements Info {
    private String id;
    private String icon;
    private String title;
    private String msg;
    private String createTime;
    private boolean readStatus;
    private String msgSchema;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    /**
     * readStatus is the only field here with a setter, so the read flag is the one value callers
     * can change after the object is filled.
     */
    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getMsgSchema() {
        return msgSchema;
    }
}

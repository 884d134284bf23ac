package com.baidu.xchain.module;

/**
 * Answer to deleting a message or marking it read.
 */
public class DelSetReadedMsgInfo implements Info {
    /**
     * A primitive, so an answer without status reads as false.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}

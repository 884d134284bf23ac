/*
 * Serializable model holding an unread-message count, which stays zero until set.
 */
package com.baidu.xchain.module;

/**
 * 描述：未阅读的消息数量
 */

public class UnReadNumInfo implements Info{

    private int unreadNum;

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}

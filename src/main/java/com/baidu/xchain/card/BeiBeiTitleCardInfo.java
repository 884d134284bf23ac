package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the task title card (type 23).
 */
public class BeiBeiTitleCardInfo implements Info {
    /**
     * The only field; no setter.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}

package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the sport title card (type 19).
 */
public class SportTitleCardInfo implements Info {
    /**
     * The only field; no setter.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}

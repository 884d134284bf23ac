package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the title card (type 1).
 */
public class TitleCardInfo implements Info {
    /**
     * Never set here, so it is null unless filled from outside; check before showing it.
     */
    private String text;

    public String getText() {
        return text;
    }
}

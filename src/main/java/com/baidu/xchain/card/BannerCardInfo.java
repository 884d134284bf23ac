/*
 * Read-only data of the banner card: the icon, jumpUrl and fParam strings, each with only a
 * getter.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the banner card (type 3).
 */
public class BannerCardInfo implements Info {
    private String icon;
    private String jumpUrl;
    private String fParam;

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getfParam() {
        return fParam;
    }
}

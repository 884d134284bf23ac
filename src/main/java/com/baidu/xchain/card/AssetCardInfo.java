/*
 * Read-only data of the asset card: four String fields, each with a getter and no setter.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the asset card (type 4).
 */
public class AssetCardInfo implements Info {
    private String icon;
    private String nameCn;
    private String dispayAmount;
    private String jumpUrl;

    public String getIcon() {
        return icon;
    }

    public String getNameCn() {
        return nameCn;
    }

    /**
     * The amount is text, shown as received.
     */
    public String getDispayAmount() {
        return dispayAmount;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}

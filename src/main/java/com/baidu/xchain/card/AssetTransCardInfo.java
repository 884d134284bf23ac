/*
 * Read-only data of one transaction row: icon, nameCn, time and amount, all kept as Strings with
 * getters only.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the transaction history card (type 5).
 */
public class AssetTransCardInfo implements Info {
    private String icon;
    private String nameCn;
    private String transTime;
    private String dispayAmount;

    public String getIcon() {
        return icon;
    }

    public String getNameCn() {
        return nameCn;
    }

    /**
     * Kept as text; nothing here parses the time.
     */
    public String getTransTime() {
        return transTime;
    }

    public String getDispayAmount() {
        return dispayAmount;
    }
}

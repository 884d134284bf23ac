/*
 * Holds a title plus a list of name/value rows. The nested Info class shares its simple name with
 * the module's Info interface. For that reason the card implements com.baidu.xchain.module.Info by
 * its full name, and Info inside this file means the nested row.
 */
package com.baidu.xchain.card;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the uploaded base info card (type 16).
 */
public class BaseInfoUploadedCardInfo implements com.baidu.xchain.module.Info {
    private String title;
    private List<Info> list;

    public String getTitle() {
        return title;
    }

    public List<Info> getList() {
        return list;
    }

    /**
     * One name/value row.
     */
    public static class Info implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

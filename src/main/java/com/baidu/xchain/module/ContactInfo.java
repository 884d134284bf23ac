package com.baidu.xchain.module;

import java.io.Serializable;
import java.util.List;

/**
 * The "contact us" page: contact rows and the WeChat QR code.
 */
public class ContactInfo implements Info {
    /**
     * Contact rows in the order given; nothing here sets the list, so it may be null.
     */
    private List<ItemEntry> list;
    /**
     * Null when the answer carries no QR code; check before showing it.
     */
    private PicEntry wechat;

    public List<ItemEntry> getList() {
        return list;
    }

    public PicEntry getWechat() {
        return wechat;
    }

    /**
     * One contact row.
     */
    public static class ItemEntry implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The QR code picture and the text under it.
     */
    public static class PicEntry implements Serializable {
        private String codeimg;
        private String context;

        public String getCodeimg() {
            return codeimg;
        }

        public String getContext() {
            return context;
        }
    }
}

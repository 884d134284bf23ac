package com.baidu.xchain.card;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the scene tab card (type 15).
 */
public class SenceTabCardInfo implements com.baidu.xchain.module.Info {
    private String title;
    /**
     * Info here is the nested tab class, not the module Info that the class implements.
     */
    private List<Info> list;

    public String getTitle() {
        return title;
    }

    public List<Info> getList() {
        return list;
    }

    /**
     * One tab; key is sent as the "type" parameter.
     */
    public static class Info implements Serializable {
        /**
         * An int here, while request parameters are strings, so it is converted before it is sent.
         */
        private int key;
        private String title;

        public int getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }
}

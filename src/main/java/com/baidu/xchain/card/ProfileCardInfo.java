package com.baidu.xchain.card;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the profile card (type 14).
 */
public class ProfileCardInfo implements com.baidu.xchain.module.Info {
    /**
     * Info here is the nested row class, not the module Info that the class implements.
     */
    private List<Info> list;

    public List<Info> getList() {
        return list;
    }

    /**
     * One row: the first shows url as a picture, the others show content.
     */
    public static class Info implements Serializable {
        private String labName;
        private String url;
        /**
         * Shown by every row except the first.
         */
        private String content;

        public String getLabName() {
            return labName;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}

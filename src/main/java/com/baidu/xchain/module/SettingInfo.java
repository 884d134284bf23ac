package com.baidu.xchain.module;

import java.io.Serializable;
import java.util.List;

/**
 * The settings page rows.
 */
public class SettingInfo implements com.baidu.xchain.module.Info {
    /**
     * Rows in display order; nothing here sets the list, so it may be null.
     */
    private List<Info> infos;

    public List<Info> getInfos() {
        return infos;
    }

    /**
     * One row: an icon row shows url as its picture, the others show content.
     */
    public static class Info implements Serializable {
        /**
         * Decides whether a row shows url or content.
         */
        private boolean hasIcon;
        private String labName;
        private String url;
        private String content;

        public boolean isHasIcon() {
            return hasIcon;
        }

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

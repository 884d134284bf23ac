package com.baidu.xchain.card;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the uploaded steps card (type 18).
 */
public class StepUploadedCardInfo implements com.baidu.xchain.module.Info {
    /**
     * Nothing in this class sets the list, so it stays null unless filled from outside; check
     * before use.
     */
    private List<Info> list;

    public List<Info> getList() {
        return list;
    }

    /**
     * One day's upload; detail is shown once it is on chain.
     */
    public static class Info implements Serializable {
        private String date;
        /**
         * Kept as the text sent; parse it before doing any arithmetic.
         */
        private String num;
        private String onchain;
        private boolean onchainstatus;
        /**
         * Rows in the order given; null when the upload has none.
         */
        private List<Detail> detail;

        public String getDate() {
            return date;
        }

        public String getNum() {
            return num;
        }

        public String getOnchain() {
            return onchain;
        }

        public boolean isOnchainstatus() {
            return onchainstatus;
        }

        public List<Detail> getDetail() {
            return detail;
        }
    }

    /**
     * One name/value line of an upload's detail.
     */
    public static class Detail implements Serializable {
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

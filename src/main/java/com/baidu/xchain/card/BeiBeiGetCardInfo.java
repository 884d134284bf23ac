/*
 * Holds the asset text and the list of bubbles shown on the reward card. Each Bubble is
 * Serializable, so it can be put into a Bundle or an Intent extra.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the reward bubbles card (type 20).
 */
public class BeiBeiGetCardInfo implements Info {
    private String asset;
    private List<Bubble> bubbles;

    public String getAsset() {
        return asset;
    }

    public List<Bubble> getBubbles() {
        return bubbles;
    }

    /**
     * A reward to take, by id.
     */
    public static class Bubble implements Serializable {
        private String id;
        private String name;
        /**
         * num is a String, so the count is shown as received rather than computed.
         */
        private String num;
        private String bubbleback;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getBubbleback() {
            return bubbleback;
        }
    }
}

/*
 * Holds the week's Steps entries, an avg text and an agreeStatus flag; each entry carries a day
 * label, a step count and desc.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the weekly step card (type 13); the last entry is today.
 */
public class SportWeekCardInfo implements Info {
    private List<Steps> weekSteps;
    /**
     * avg is a String, kept as received rather than computed from weekSteps.
     */
    private String avg;
    private boolean agreeStatus;

    public List<Steps> getWeekSteps() {
        return weekSteps;
    }

    public String getAvg() {
        return avg;
    }

    public boolean isAgreeStatus() {
        return agreeStatus;
    }

    /**
     * The steps of one day.
     */
    public static class Steps implements Serializable {
        private String day;
        private int num;
        private String desc;

        public String getDay() {
            return day;
        }

        public int getNum() {
            return num;
        }

        /**
         * num is the only Steps value with a setter, so a day's count can be replaced in place.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public String getDesc() {
            return desc;
        }
    }
}

/*
 * Data for the daily step card: step count and limit as ints, a reward flag, and desc, stepLab and
 * userIcon strings, all read through getters only.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the daily step card (type 12).
 */
public class SportInfoCardInfo implements Info {
    /**
     * Primitive ints default to 0 when never set.
     */
    private int stepNum;
    private int numLimit;
    private boolean rewardStatus;
    private String desc;
    private String stepLab;
    private String userIcon;

    public int getStepNum() {
        return stepNum;
    }

    public int getNumLimit() {
        return numLimit;
    }

    public boolean isRewardStatus() {
        return rewardStatus;
    }

    public String getDesc() {
        return desc;
    }

    public String getStepLab() {
        return stepLab;
    }

    public String getUserIcon() {
        return userIcon;
    }
}

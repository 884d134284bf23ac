/*
 * Immutable pair of an Activity and a boolean flag, set only in the constructor and read through
 * two getters.
 */
package com.baidu.xchain.params;

import android.app.Activity;

/**
 * @description : activity标识bean类
 */

public class ActivityFlag {

    private Activity activity;

    private boolean flag;

    public ActivityFlag(Activity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Activity getActivity() {
        return activity;
    }

}

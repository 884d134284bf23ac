/*
 * Holds the single text value for the demo type 100000; Gson fills the public mText field from the
 * "mText" key.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * @description:样例card的数据封装类
 */

public class DemoCardInfo implements Info {

    public String mText;

    public String getmText() {
        return mText;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }
}

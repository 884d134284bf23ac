/*
 * Contract for supplying the map from endpoint keys to full request URLs.
 */
package com.baidu.xchain.config;

import android.support.annotation.Keep;

import java.util.HashMap;

/**
* 用户网络接口注入
*/

@Keep
public interface Injection {
    HashMap init();
}

/*
 * Marker type shared by the data models; it is serializable and kept from code shrinking.
 */
package com.baidu.xchain.module;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public interface Info extends Serializable {
}

/*
 * Holds a list container's settings, read from the "data" object of a JSON config, and is
 * Serializable; parsing yields null when that object is missing.
 */
package com.baidu.android.cf.container.container;

import android.support.annotation.Keep;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class ListInfo implements Serializable {
    private static final long serialVersionUID = 5866522837870687444L;

    public String mTitle; // 标题
    public String mDataUrl; // 数据url
    public boolean mPullToRefreshEnable; // 下拉刷新使能
    public boolean mIsFooterViewVisible; // load-more-view 是否可见
    public String mUrlName; // 扩展字段

    /**
     * Returns null only when the data object is missing; otherwise the overload fills every field.
     */
    public static ListInfo parseFromJson(JSONObject jsonObject){
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        ListInfo info = new ListInfo();
        parseFromJson(jsonObject, info);
        return info;
    }

    /**
     * Leaves info untouched when it is null or when the data object is missing.
     */
    public static void parseFromJson(JSONObject jsonObject, ListInfo info) {
        if (info == null) {
            return;
        }

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Missing strings become empty; refresh defaults to off and the footer defaults to
        // visible.
        info.mTitle = data.optString("title");
        info.mDataUrl = data.optString("dataurl");
        info.mPullToRefreshEnable = data.optBoolean("refresh_enable", false);
        info.mIsFooterViewVisible = data.optBoolean("footview_visible", true);
        info.mUrlName = data.optString("urlname");
    }
}

/*
 * Title bar settings read field by field from the config's "data" object; parseFromJson returns
 * null when that object is missing.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.module.Info;

import org.json.JSONObject;

/**
 * TitleBar相关的info
 */
public class TitleBarInfo implements Info {

    public String mTitle;
    public boolean mHasBackBtn;
    public boolean whiteBackBtn;
    /**
     * Defaults to true; only an explicit "hasDivider" key overrides it, so a config without the
     * key keeps the divider.
     */
    public boolean mHasdivider = true;
    public boolean hasRightBtn = true;
    public String mTitleTextColor;

    public String mRightText;
    public String mRightTextColor;
    public String mRightIcon;
    public String mRightTextJumpUrl;

    public static TitleBarInfo parseFromJson(JSONObject object) {
        JSONObject infoObj = object.optJSONObject("data");
        if (infoObj == null) {
            return null;
        }

        TitleBarInfo info = new TitleBarInfo();
        // optString yields "" for absent keys, so missing text, color, icon and URL fields become
        // empty strings rather than null.
        info.mTitle = infoObj.optString("title");
        info.mHasBackBtn = infoObj.optBoolean("hasBackBtn");
        if(infoObj.has("hasDivider")){
            info.mHasdivider = infoObj.optBoolean("hasDivider");
        }

        info.mTitleTextColor = infoObj.optString("titleTextColor");
        info.whiteBackBtn = infoObj.optBoolean("whiteBackBtn");
        info.mRightText = infoObj.optString("rightText");
        info.mRightTextColor = infoObj.optString("rightTextColor");
        info.mRightIcon = infoObj.optString("rightIcon");
        info.mRightTextJumpUrl = infoObj.optString("rightTextJumpUrl");
        // Likewise defaults to true when the key is absent, matching the field's initial value.
        info.hasRightBtn = infoObj.optBoolean("hasRightBtn",true);

        return info;
    }
}

/*
 * Data for the settings container; Gson builds it from the whole container JSON, and it declares
 * no fields to fill.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.module.Info;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SettingInfo implements Info {

    public static SettingInfo parseFromJson(JSONObject object) {
        return new Gson().fromJson(object.toString(), SettingInfo.class);
    }
}

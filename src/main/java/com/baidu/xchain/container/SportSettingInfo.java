/*
 * Data for the sport settings container; Gson parses the string under "data" as JSON text of its
 * own.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.module.Info;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SportSettingInfo implements Info{
    public static SportSettingInfo parseFromJson(JSONObject object){
        return new Gson().fromJson(object.optString("data"),SportSettingInfo.class);
    }
}

/*
 * Data for the developer settings container. Gson parses the string under "data" as JSON text of
 * its own, so devUrls comes from a "devUrls" field inside it.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.module.Info;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DevConfigInfo implements Info {

    private String devUrls;

    public String getDevUrls() {
        return devUrls;
    }

    public void setDevUrls(String devUrls) {
        this.devUrls = devUrls;
    }

    public static DevConfigInfo parseFromJson(JSONObject object){
        return new Gson().fromJson(object.optString("data"),DevConfigInfo.class);
    }
}

/*
 * Data for the time-chooser containers (codes 1005 and 1008). Parsing only checks that a "data"
 * object exists, returning null when it does not, and keeps no values from it.
 */
package com.baidu.xchain.container;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeChooserInfo implements Serializable{


    public TimeChooserInfo() {
    }
    public static TimeChooserInfo parseFromJson(JSONObject object){
        JSONObject infoObject = object.optJSONObject("data");
        if(infoObject == null){
            return null;
        }
        return new TimeChooserInfo();
    }

}

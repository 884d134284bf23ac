/*
 * Container data for the contact page; Gson builds it from the whole container JSON, and it
 * declares no fields.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.module.Info;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ContactUsInfo implements Info {

    public static ContactUsInfo parseFromJson(JSONObject object){
        return new Gson().fromJson(object.toString(),ContactUsInfo.class);
    }
}

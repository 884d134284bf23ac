/*
 * Wraps the "status" string of a JSON object; fromJson reads the object directly, so it must be
 * non-null.
 */
package com.baidu.xchain.lcv.model;

import org.json.JSONObject;

public class Status {
    private String status;


    public void setStatus(String status) {
        this.status = status;
    }

    public static Status fromJson(JSONObject result) {
        Status status = new Status();
        status.setStatus(result.optString("status"));
        return status;
    }
}

/*
 * Turns a JSON response string into code, msg and data. data is kept only when the code is 0.
 */
package com.baidu.xchain.lcv.model;

import android.util.Log;

import com.baidu.xchain.lcv.DebugConfig;

import org.json.JSONObject;

public class Result {
    /**
     * The value -1 stays only when parse fails to build the JSON object. Parsed JSON without a
     * "code" key gets 0 from optInt and counts as success.
     */
    private int code = -1;
    private String msg;
    private JSONObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public static Result parse(String resJson) {

        if (DebugConfig.debugEnabled) {
            Log.i("Result", resJson);
        }

        Result result = new Result();
        try {
            JSONObject resJsonObj = new JSONObject(resJson);
            result.setCode(resJsonObj.optInt("code"));
            result.setMsg(resJsonObj.optString("msg"));

            // For a non-zero code, data stays null even if the response carries one.
            if (result.getCode() == 0) {
                result.setData(resJsonObj.optJSONObject("data"));
            }
        } catch (Exception e) {
            // Parse failures are only printed. The caller still gets a Result, with code -1 when
            // the constructor threw.
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Click event whose two fields are filled from the notification's JSON payload by
 * parseClickPayload.
 */
package com.baidu.xchain.push;

import org.json.JSONObject;

/**
 * 通知点击事件
 */

public class NotificationClickEvent {
    private boolean readed;
    private String msgId;


    public String getMsgId() {
        return msgId;
    }


    public boolean isReaded() {
        return readed;
    }

    public  NotificationClickEvent parseClickPayload(String payload){
        try {
            JSONObject payloadJsonobj = new JSONObject(payload);
            this.readed = payloadJsonobj.optBoolean("setReaded");
            this.msgId = payloadJsonobj.optString("msgId");
        }catch (Exception e){
            e.printStackTrace();
        }


        return this;
    }

}

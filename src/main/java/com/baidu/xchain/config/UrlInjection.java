/*
 * Builds the endpoint map. Each entry joins the cached server base URL, which already ends in "?",
 * with an "action=" query naming the server operation. Callers look up entries by key through
 * BaseConfigURL.getUrl, so the keys here, not the action names, are what the rest of the code
 * refers to.
 */
package com.baidu.xchain.config;

import android.content.Context;

import java.util.HashMap;

/**
* 用户网络接口注入
*/

public final class UrlInjection implements Injection{
    private Context context;
    public UrlInjection(Context context){
        // Only the application context is kept, so this object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public HashMap init() {
        // The base URL ends with "/xexplorer/api/endserver?", so appending "action=reward" gives
        // "…/endserver?action=reward" with no separator needed.
        final String host = BaseConfigURL.getServerAddress(context);
        // The initial capacity of 24 equals the number of entries put below.
        HashMap<String, String> hashMap = new HashMap<>(24);
        hashMap.put("reward", host + "action=reward");
        hashMap.put("transHistroy", host + "action=transactproperty");
        hashMap.put("exchangelist", host + "action=getexchangelist");
        hashMap.put("get_exchange_rate", host + "action=getexchangerate");
        hashMap.put("sport_infomation", host + "action=stepnumlist");
        hashMap.put("setread", host + "action=setread");
        hashMap.put("AboutUs", host + "action=AboutUs");
        hashMap.put("sport_stepnumsync", host + "action=stepnumsync");
        hashMap.put("myasset", host + "action=myasset");
        hashMap.put("home",host + "action=home");
        // Keys and actions need not match: "setting" maps to action userinfo, while "user_info"
        // maps to action userinfo2.
        hashMap.put("setting",host + "action=userinfo");
        hashMap.put("delmsg", host + "action=delmsg");
        hashMap.put("getstepnum", host+"action=stepnumday");
        hashMap.put("user_info", host+"action=userinfo2");
        hashMap.put("xchainAccRegister", host + "action=registerchainuser");
        hashMap.put("pushbind", host + "action=pushbind");
        hashMap.put("user_agree", host + "action=useragree");
        hashMap.put("exchange", host + "action=exchange");
        hashMap.put("unreadnum", host + "action=unreadnum");
        hashMap.put("checkxchainaccount", host + "action=checkxchainaccount");
        hashMap.put("listmsg", host + "action=listmsg");
        hashMap.put("tasklist", host + "action=tasklist");
        hashMap.put("agreeonchain", host + "action=agreeonchain");
        hashMap.put("xchainaAccInfo", host + "action=usercenter");

        return hashMap;
    }
}

package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the maker's share SDK: the share listener, under the name ShareHelper calls
 * (com.baidu.cloudsdk.d). {@link #a()} reports a finished share, {@link #a(BaiduException)} a
 * failed one.
 */
public interface d {

    void a(JSONObject result);

    void a(JSONArray result);

    void a();

    void b();

    void a(BaiduException e);
}

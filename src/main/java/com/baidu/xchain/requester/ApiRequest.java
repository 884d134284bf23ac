package com.baidu.xchain.requester;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.f;
import com.android.volley.h;
import com.android.volley.toolbox.d;
import com.android.volley.toolbox.j;
import com.baidu.android.cf.request.RequestBuilder;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest extends Request<Response.Result > implements RequestBuilder {
    private Context context;
    private Map<String, String> extraParams;
    private RequestCallback callback;

    public ApiRequest(Context context, String url, final RequestCallback callback) {
        // method 1 is POST
        super(1, url, new h.a() {
            @Override
            public void a(VolleyError error) {
                error.printStackTrace();
                // error code 2002000 logs the current user out
                if("2002000".equals(error.getMessage()) &&
                        AccountManager.getInstance(context).isLoggedIn() ) {
                    AccountManager.getInstance(context).logout();
                }
                if(callback != null) {
                    callback.onError();
                }
            }
        });
        this.context = context;
        extraParams = new HashMap<>();
        this.callback = callback;
        a(new com.android.volley.a(30000, 1, 1.0F));
    }

    @Override
    public RequestBuilder setParam(String key, String value) {
        return addParam(key, value);
    }

    @Override
    protected Map<String, String> g() {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> cp = NetworkUtils.getCommonParams(context);
        params.putAll(cp);
        String sign = NetworkUtils.buildSignedQuery(params, extraParams);
        params.put("sign", sign);
        LogUtils.logObject(this, "sign:" + sign);
        return params;
    }

    public ApiRequest addParam(String key, String value) {
        extraParams.put(key, value);
        return this;
    }

    @Override
    public String c() {
        return NetworkUtils.appendParams(super.c(), extraParams);
    }

    protected Gson gson;

    {
        gson = new Gson();
    }

    @Override
    protected h<Response.Result> a(f networkResponse) {
        String json = null;
        try {
            json = new String(networkResponse.b, d.a(networkResponse.c));
        } catch (UnsupportedEncodingException e) {
            json = new String(networkResponse.b);
        }
        try {
            Response response = gson.fromJson(json, Response.class);
            if(response.getError_no() != 0) {
                if(response.getError_no() == 2002000) {
                    return h.a(new VolleyError("" + response.getError_no()));
                } else {
                    return h.a(new VolleyError("error_no not 0:" + json));
                }
            }
            Response.Result result = gson.fromJson(response.getResult(), Response.Result.class);
            if(result == null) {
                return h.a(new VolleyError("result is null"));
            }
            result.setDataParsed(parseData(result.getData()));
            return h.a(result);
        } catch (Exception e) {
            e.printStackTrace();
            return h.a(new VolleyError("parse exception:" + e.getMessage()));
        }
    }

    protected abstract Object parseData(JsonElement dataJson);

    @Override
    protected void a(Response.Result result) {
        callback.onSuccess(result.isHasNextPage(), result.getDataParsed());
    }

    @Override
    public void execute() {
        j.a(context).a(this);
    }
}

/*
 * Builds signed POST requests on Volley and passes each decoded reply to a RequestCallback,
 * leaving the decoding of the reply's data field to subclasses through parseData. Callers add
 * parameters with addParam or setParam and then call execute. Those parameters travel in the URL,
 * while the body holds the common parameters plus a sign computed over both sets. A reply with a
 * nonzero error_no fails before its result is decoded, and every failure reaches the error
 * listener set up in the constructor, which logs the user out on error 2002000.
 */
package com.baidu.xchain.requester;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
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
        // Volley calls this listener for failures, including the error responses built in
        // parseNetworkResponse; that method puts the bare number 2002000 in the message so the
        // string match below can see it.
        super(Method.POST, url, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // error code 2002000 logs the current user out
                if("2002000".equals(error.getMessage()) &&
                        AccountManager.getInstance(context).isLoggedIn() ) {
                    AccountManager.getInstance(context).logout();
                }
                if(callback != null) {
                    callback.onFailure();
                }
            }
        });
        this.context = context;
        extraParams = new HashMap<>();
        this.callback = callback;
        // The initial timeout is 30000 ms, with one retry.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1.0F));
    }

    @Override
    public RequestBuilder setParam(String key, String value) {
        return addParam(key, value);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(NetworkUtils.getCommonParams(context));
        // The sign covers extraParams as well as the common parameters, even though extraParams
        // are not added to this body; they reach the server through getUrl.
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
    public String getUrl() {
        // Volley reads the request URL through this method, so every parameter added with addParam
        // ends up in the query string.
        return NetworkUtils.appendParams(super.getUrl(), extraParams);
    }

    protected Gson gson;

    {
        gson = new Gson();
    }

    @Override
    protected com.android.volley.Response<Response.Result> parseNetworkResponse(NetworkResponse networkResponse) {
        String json = null;
        try {
            // Decodes with the charset named in the response headers, and falls back to the
            // platform default if that charset is unsupported.
            json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(networkResponse.data);
        }
        try {
            // Response here is this package's reply envelope, not Volley's Response.
            Response response = gson.fromJson(json, Response.class);
            if(response.getError_no() != 0) {
                if(response.getError_no() == 2002000) {
                    return com.android.volley.Response.error(new VolleyError("" + response.getError_no()));
                } else {
                    return com.android.volley.Response.error(new VolleyError("error_no not 0:" + json));
                }
            }
            Response.Result result = gson.fromJson(response.getResult(), Response.Result.class);
            if(result == null) {
                return com.android.volley.Response.error(new VolleyError("result is null"));
            }
            // If parseData throws, the catch below turns that into an error response as well.
            result.setDataParsed(parseData(result.getData()));
            return com.android.volley.Response.success(result, null);
        } catch (Exception e) {
            e.printStackTrace();
            return com.android.volley.Response.error(new VolleyError("parse exception:" + e.getMessage()));
        }
    }

    protected abstract Object parseData(JsonElement dataJson);

    @Override
    protected void deliverResponse(Response.Result result) {
        // Only hasNextPage and the decoded data reach the callback.
        callback.onSuccess(result.isHasNextPage(), result.getDataParsed());
    }

    @Override
    public void execute() {
        // A new request queue is created on every call rather than shared.
        Volley.newRequestQueue(context).add(this);
    }
}

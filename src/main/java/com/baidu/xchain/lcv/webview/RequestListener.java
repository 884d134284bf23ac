/*
 * Adapts a jsbridge BridgeHandler to typed requests. handler stores the responder, finds the
 * concrete type argument T in the subclass's generic superclass, parses the request JSON into T
 * with Gson, and calls onRequest. Replies are JsResponse objects serialized to JSON and sent
 * through the stored responder. Success uses code 0 with "succeed", errors use the given code, and
 * -2 is used when parsing or onRequest throws. Each incoming request overwrites the responder, so
 * replies given after handler returns should go through forCurrentRequest.
 */
package com.baidu.xchain.lcv.webview;

import android.util.Log;

import com.baidu.xchain.lcv.webview.data.JsResponse;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestListener<T> implements BridgeHandler {

    /**
     * Holds the responder of the latest request handled by this instance. All respond methods
     * write to it.
     */
    private CallBackFunction responder;

    public abstract void onRequest(T request);

    @Override
    public final void handler(String requestData, CallBackFunction responder) {
        this.responder = responder;
        Log.e("recive data:", requestData);
        // For a direct subclass such as new RequestListener<PageRef>(){...}, this yields PageRef.
        // A type argument like List<X> is not a Class, so it resolves to null and the handler
        // throws.
        Class<T> cls = resolveTypeArgument(this.getClass());
        if (cls == null) {
            throw new RuntimeException(this.getClass().getName() + " RequestListener<T>, T is null");
        }
        try {
            // Only exceptions thrown before onRequest returns become a -2 reply. Exceptions in
            // later asynchronous callbacks are not caught here.
            onRequest(new Gson().fromJson(requestData, cls));
        } catch (Exception e) {
            e.printStackTrace();
            responder.onCallBack(new Gson().toJson(new JsResponse(-2, e.toString(), null)));
        }
    }

    /**
     * A listener that answers the request being handled now, even when the page sends another
     * request before an asynchronous answer to this one comes back. It only answers; requests still
     * come to this listener.
     */
    public RequestListener<T> forCurrentRequest() {
        RequestListener<T> current = new RequestListener<T>() {
            @Override
            public void onRequest(T request) {
            }
        };
        // The copy captures the responder as it is now, so later requests to this listener do not
        // change where the copy replies.
        current.responder = responder;
        return current;
    }

    public void respondWithData(Object data) {
        Object obj = data;
        // A String is parsed into a JSON element and embedded as JSON, not as a quoted string. For
        // example, "{\"a\":1}" becomes data {"a":1}.
        if (data instanceof String) {
            obj = new Gson().fromJson((String)data, JsonElement.class);
        }
        String json = new Gson().toJson(new JsResponse(0, "succeed", obj));
        responder.onCallBack(json);
    }

    public void respondSuccess() {
        responder.onCallBack(new Gson().toJson(new JsResponse(0, "succeed", null)));
    }

    public void respondError(int code, String errMsg) {
        responder.onCallBack(new Gson().toJson(new JsResponse(code, errMsg, null)));
    }

    // 取子类声明的泛型参数 T 的类型
    private Class resolveTypeArgument(Class clazz) {
        // For a direct subclass, this returns RequestListener<X>. For a deeper subclass, it
        // returns the parent's type, which may not be parameterized and then leads to null.
        Type type = clazz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }

        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        if (types.length <= 0) {
            return null;
        }
        Type param = types[0];
        if (!(param instanceof Class)) {
            return null;
        }

        return (Class) param;
    }
}

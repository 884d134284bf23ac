/*
 * Decodes the reply's data object into the class given as the callback's type argument, which is
 * found by reflection when the request is built.
 */
package com.baidu.xchain.requester;

import android.content.Context;

import com.baidu.android.cf.request.RequestCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ObjectRequest extends ApiRequest {
    private Class dataClass;

    public <T> ObjectRequest(Context context, String url, final RequestCallback<T> callback) {
        super(context, url, callback);
        dataClass = resolveDataType(callback.getClass());
    }

    /**
     * Reads only the first interface that the callback's class declares directly. An anonymous
     * RequestCallback<Foo> yields Foo, while a raw type or an argument such as List<Foo>, which is
     * not a plain Class, yields null.
     */
    private Class resolveDataType(Class<? extends RequestCallback> callback) {
        Type[] types = callback.getGenericInterfaces();
        if(types.length < 1){
            return null;
        }
        Type t = types[0];
        if(!(t instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType pt = (ParameterizedType) t;
        Type[] at = pt.getActualTypeArguments();
        if(at.length <= 0) {
            return null;
        }
        if(!(at[0] instanceof Class<?>)) {
            return null;
        }
        return (Class) at[0];
    }


    @Override
    protected Object parseData(JsonElement dataJson) {
        if(dataJson == null || !(dataJson instanceof JsonObject)) {
            return null;
        }
        if(dataClass == null) {
            // ApiRequest.parseNetworkResponse catches this and delivers it as a parse error.
            throw new RuntimeException(getClass().getName() + " RequestListener<T>, T is null");
        }
        return gson.fromJson(dataJson, dataClass);
    }
}

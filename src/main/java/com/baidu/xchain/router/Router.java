package com.baidu.xchain.router;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.xchain.utils.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Router {

    private static final Router instance = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * In a HashSet, handlers are tried in no fixed order, and adding an equal handler twice has no
     * effect.
     */
    private Set<RouteHandler> handlers = new HashSet<>();

    public void addHandler(RouteHandler handler) {
        handlers.add(handler);
    }

    public void route(Context baseContext, String url) {
        LogUtils.logObjectInfo(this, "route:" + url);
        try {
            if (TextUtils.isEmpty(url)) {
                throw new RouteException("url is empty :" + url);
            }
            URI uri = null;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                throw new RouteException("URISyntaxException :" + url);
            }
            if (!TextUtils.equals("router", uri.getScheme())) {
                throw new RouteException("scheme not match:" + uri);
            }
            if (!TextUtils.equals("xexplorer", uri.getHost())) {
                throw new RouteException("host not match:" + uri);
            }
            String path = uri.getPath();
            Map<String, String> params = parseQuery(uri.getRawQuery());
            parseJsonParams(params);
            dispatch(baseContext, path, params);
        } catch (RouteException e) {
            e.printStackTrace();
        }
    }

    private void parseJsonParams(Map<String, String> params) {
        String paramsType = params.remove("paramstype");
        if (!"json".equals(paramsType)) {
            return;
        }
        String jsonStr = params.remove("params");
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            // parseQuery has already decoded this value once, so this decodes the JSON text a
            // second time.
            String decodeStr = URLDecoder.decode(jsonStr);
            JSONObject jsonObject = new JSONObject(decodeStr);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = jsonObject.getString(key);
                // JSON keys overwrite query parameters of the same name, and if parsing fails
                // partway the entries already added stay.
                params.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatch(Context context, String path, Map<String, String> params) {
        Iterator<RouteHandler> iterator = handlers.iterator();
        while (iterator.hasNext()) {
            RouteHandler routeHandler = iterator.next();
            // The first handler to return true ends the loop; if none does, the URL is silently
            // ignored.
            if (routeHandler.handle(context, path, params)) {
                break;
            }
        }
    }

    public Map<String, String> parseQuery(String query) {
        Map<String, String> ret = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return ret;
        }
        String[] params = query.split("&");
        if (params == null || params.length <= 0) {
            return ret;
        }
        for (String param : params) {
            if (!TextUtils.isEmpty(param)) {
                String[] kv = param.split("=");
                // Parts without a value are skipped, because "flag" and "a=" both split into one
                // element. A value that contains "=" keeps only its first piece, so "a=b=c" gives
                // a=b.
                if (kv.length < 2) {
                    continue;
                }
                String value = kv[1];
                if (!TextUtils.isEmpty(value)) {
                    value = URLDecoder.decode(value);
                }
                // Keys are not decoded, and a repeated key keeps its last value.
                ret.put(kv[0], value);
            }
        }
        return ret;
    }

    public class RouteException extends Exception {
        public RouteException(String message) {
            super(message);
        }
    }
}

package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView through which a
 * page calls named Java handlers and receives their answers. The page calls
 * {@code WebViewJavascriptBridge.callHandler(name, data, function(answer){…})} (defined when each
 * page finishes loading, which then fires the document event {@code WebViewJavascriptBridgeReady});
 * the call reaches the JavaScript interface {@code JsBridgeNative.send(name, data, callbackId)},
 * runs the handler registered under that name (unknown names go to the default handler) on the
 * main thread, and the handler's answer is passed back to the page's function.
 */
public class BridgeWebView extends WebView {
    static final String NATIVE_NAME = "JsBridgeNative";

    /**
     * Unlike JsBridge's script, this defines only callHandler and _reply, with no init or
     * registerHandler, so a page calling those throws.
     */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},nextId=1;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='cb_'+(nextId++);if(callback){callbacks[id]=callback;}"
            + "JsBridgeNative.send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_reply:function(id,data){var callback=callbacks[id];delete callbacks[id];"
            + "if(callback){callback(data);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl(BRIDGE_JS);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is stored here and replaces the earlier one, so the name falls to the
        // default handler; JsBridge ignores null.
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Runs the handler for {@code handlerName} with {@code data}; its answer goes to the page's
     * callback {@code callbackId}.
     */
    void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = mHandlers.get(handlerName);
        if (handler == null) {
            handler = mDefaultHandler;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(final String answer) {
                final String script = "WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer) + ");";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    evaluateJavascript(script, null);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            evaluateJavascript(script, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * The JavaScript interface the page's bridge calls; calls are handled on the main thread.
     */
    public class NativeBridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}

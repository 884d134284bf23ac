package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): takes a handler's answer
 * back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}

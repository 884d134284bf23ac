package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler): handles a page's call with
 * its data and answers through {@code function}.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

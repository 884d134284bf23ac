package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge.DefaultHandler): answers calls to names that
 * no handler is registered for, telling the page so.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        // JsBridge's DefaultHandler answers "DefaultHandler response data" instead.
        function.onCallBack("{\"code\":-1,\"msg\":\"no handler for this call\"}");
    }
}

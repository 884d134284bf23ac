/*
 * Holds the result sent back to the page. It has no getters or setters, so its three fields are
 * set only through the constructor.
 */
package com.baidu.xchain.lcv.webview.data;

/**
 * JsResponse<br/>
 * 返回给页面的结果：code 为 0 表示成功，msg 为说明，data 为数据。
 */
public class JsResponse {

    private int code;
    private String msg;
    private Object data;

    public JsResponse(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

}

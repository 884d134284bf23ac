package com.baidu.xchain.lcv.webview.data;

/**
 * PageData<br/>
 * 页面数据，url表示页面地址。
 */
public class PageData {

    /**
     * Public and mutable with no accessors, so any holder can rewrite the address.
     */
    public String url; // url表示页面地址。

}

/*
 * Wraps one page address, set once in the constructor.
 */
package com.baidu.xchain.lcv.webview.data;

/**
 * UrlHolder<br/>
 * 保存一个页面地址。
 */
public class UrlHolder {

    private String url;

    public UrlHolder(String url) {
        this.url = url;
    }

}

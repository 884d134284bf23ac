/*
 * Identifies a page by its address, exposed read-only.
 */
package com.baidu.xchain.lcv.webview.data;

/**
 * PageRef<br/>
 * 指向一个页面，通过url界定。
 */
public class PageRef {

    private String url;

    /**
     * 获取 url
     */
    public String getUrl() {
        return url;
    }

}

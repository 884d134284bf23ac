/*
 * Read-only holder of a page's address and title, each exposed through a getter.
 */
package com.baidu.xchain.lcv.webview.data;

/**
 * PageMeta<br/>
 * 页面meta信息：地址和标题。
 */
public class PageMeta {

    private String url;
    private String title;

    /**
     * 获取 url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取 title
     */
    public String getTitle() {
        return title;
    }

}

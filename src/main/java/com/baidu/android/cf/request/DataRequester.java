package com.baidu.android.cf.request;

/**
 * The request behind a list container: one page of items per request.
 */
public interface DataRequester extends RequestBuilder {
    RequestBuilder addParam(String key, String value);

    /**
     * Index of the page this request asks for.
     */
    int getPageIndex();

    /**
     * Set before execute to request another page.
     */
    void setPageIndex(int pageIndex);
}

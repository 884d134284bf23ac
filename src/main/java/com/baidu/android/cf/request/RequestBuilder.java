package com.baidu.android.cf.request;

/**
 * A request that takes its parameters one by one and is then sent with execute.
 */
public interface RequestBuilder {
    /**
     * Returns a builder so calls can be chained.
     */
    RequestBuilder setParam(String key, String value);

    void execute();
}

package com.baidu.cloudsdk;

/**
 * Stand-in for the maker's share SDK (com.baidu.cloudsdk.BaiduException): a failed share.
 */
public class BaiduException extends Exception {

    public BaiduException(String message) {
        super(message);
    }
}

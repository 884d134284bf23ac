package com.baidu.xchain.lcv.callback;

/**
 * 获取字符串返回值回调
 */
public interface StringCallback {
    /**
     * 成功回调
     * @param data 字符串
     */
    void onSuccess(String data);

    /**
     * 错误回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code, String msg);
}

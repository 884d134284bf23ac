package com.baidu.xchain.lcv.callback;

/**
 * 转账回调接口
 */
public interface TransactionCallback {

    /**
     * 成功回调
     */
    void onSuccess(String data);

    /**
     * 错误回调
     */
    void onError(int code, String msg);

    /**
     * 转账状态返回失败
     */
    void onFail(int code, String msg);

    /**
     * 超时回调
     */
    void onTimeout(int code, String msg);

}

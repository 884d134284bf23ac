package com.baidu.xchain.lcv.callback;

import com.baidu.xchain.lcv.model.Account;

/**
 * 钱包账户操作回调
 */
public interface AccountCallback {
    /**
     * 成功回调
     * @param account 钱包账户
     */
    void onSuccess(Account account);

    /**
     * 错误回调
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code, String msg);

    /**
     * 超时回调
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void onTimeout(int code, String msg);

    /**
     * 失败回调
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void onFail(int code, String msg);
}

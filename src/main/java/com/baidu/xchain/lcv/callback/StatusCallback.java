package com.baidu.xchain.lcv.callback;

import com.baidu.xchain.lcv.model.Status;

/**
 * 获取操作状态回调
 */
public interface StatusCallback {
    /**
     * 成功回调
     * @param data 操作状态
     */
    void onSuccess(Status data);

    /**
     * 错误回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code, String msg);
}

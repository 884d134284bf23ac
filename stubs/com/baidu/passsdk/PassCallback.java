package com.baidu.passsdk;

/**
 * Stand-in for the maker's sign-in SDK: the callback of {@link PassManager#login}.
 *
 * @param <R> the result on success
 * @param <D> extra data on failure
 */
public interface PassCallback<R, D> {

    void onSuccess(R result);

    void onFailed(String result, int errCode, D data);
}

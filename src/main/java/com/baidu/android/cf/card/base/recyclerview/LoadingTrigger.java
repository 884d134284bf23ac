package com.baidu.android.cf.card.base.recyclerview;

/**
 * The view shown over a list while its first page loads, is empty or has failed. States: 0
 * content, 1 loading, 2 failed, 3 empty; a saved state of 1 is not restored.
 */
public interface LoadingTrigger {
    /**
     * This is what a tap on the failed state runs again.
     */
    void setRetryable(Retryable retryable);

    void onRequest();

    void onSuccess();

    void onEmpty();

    void onFailed(int errorCode);

    int getState();

    void setState(int state);
}

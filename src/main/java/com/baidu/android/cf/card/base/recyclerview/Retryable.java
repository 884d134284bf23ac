package com.baidu.android.cf.card.base.recyclerview;

/**
 * Run again what failed, e.g. when the failure view is tapped.
 */
public interface Retryable {
    /**
     * LoadingTrigger.setRetryable supplies the instance that a tap on the failed view runs.
     */
    void retry();
}

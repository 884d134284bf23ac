package com.baidu.android.cf.card.base.recyclerview;

/**
 * Told by the load-more footer when its error state is tapped; onRetry runs only when canRetry.
 */
public interface OnRetryListener {
    void onRetry();

    /**
     * When this returns false, a tap on the error state does nothing.
     */
    boolean canRetry();
}

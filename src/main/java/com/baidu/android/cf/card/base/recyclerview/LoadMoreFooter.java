package com.baidu.android.cf.card.base.recyclerview;

/**
 * The last row of a list, showing whether more pages are loading, can be loaded, are exhausted or
 * failed. canLoadMore is false while a page is loading and after no-more (true again after an
 * error, so the retry can load); state 1 is loading and is not restored from saved state.
 */
public interface LoadMoreFooter {
    void setOnRetryListener(OnRetryListener listener);

    /**
     * Check before starting a page load, so loads never overlap and the no-more state is kept.
     */
    boolean canLoadMore();

    void showLoading();

    void showNormal();

    void showNoMore();

    void showError();

    int getState();

    void setState(int state);
}

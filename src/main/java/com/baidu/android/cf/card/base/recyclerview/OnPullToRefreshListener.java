package com.baidu.android.cf.card.base.recyclerview;

/**
 * Told when the list has been pulled down far enough and released.
 */
public interface OnPullToRefreshListener {
    /**
     * XRecyclerView has already shown the header as refreshing when this runs.
     */
    void onRefresh();
}

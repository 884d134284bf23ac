package com.baidu.android.cf.card.base.recyclerview;

/**
 * The first row of a list, revealed while the list is pulled down. XRecyclerView sets its state.
 */
public interface PullToRefreshHeader {
    /** Being pulled, not yet far enough to refresh. */
    int STATE_NORMAL = 0;
    /** Pulled far enough: releasing starts a refresh. */
    int STATE_READY = 1;
    /** Refreshing until the list calls setRefreshing(false). */
    int STATE_REFRESHING = 2;

    /**
     * XRecyclerView casts its header view to this type, so the view must implement it.
     */
    void setState(int state);
}

package com.baidu.android.cf.card.base.recyclerview;

/**
 * Told when the list has been scrolled to its end.
 */
public interface OnLoadMoreListener {
    /**
     * Called again on each scroll event while the footer row stays the last visible row, so
     * repeats must be ignored.
     */
    void onLoadMore();
}

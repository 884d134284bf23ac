/*
 * Wraps a CardAdapter in WrapAdapter, which puts a header row at position 0 and a footer row after
 * the cards, shifting card positions by the header count. Touch moves made while the list is at
 * its top and not refreshing grow the header container by half the finger's travel. On release, a
 * height at or beyond the header view's measured height calls setRefreshing(true) and the refresh
 * listener; a smaller height collapses the header. Scroll callbacks that show the footer row as
 * the last visible one call the load-more listener. resume, pause, stop and destroy forward to the
 * CardAdapter for each card holder now laid out, so setXAdapter must come first.
 */
package com.baidu.android.cf.card.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.android.cf.card.base.CardAdapter;
import com.baidu.android.cf.card.base.CardViewHolder;

/**
 * A RecyclerView showing the cards of a CardAdapter between an optional pull-to-refresh header
 * row and an optional load-more footer row. Pulling the list down past the header's height and
 * releasing calls the refresh listener; showing the footer row calls the load-more listener.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * View types of the header and footer rows; the card pools never cache them.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MAX_VALUE;
    /**
     * One below the header type, so the two never clash; card types from the CardAdapter must
     * avoid both values, because onCreateViewHolder tests these two before asking the CardAdapter.
     */
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MAX_VALUE - 1;

    private CardAdapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private boolean mLoadMoreEnabled;
    private boolean mPullToRefreshEnabled;
    private View mLoadMoreFooterView;
    private View mRefreshHeaderView;
    /**
     * Holds the header view at its bottom; its height is how far the list is pulled down.
     */
    private FrameLayout mRefreshHeaderContainer;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPullToRefreshListener mOnPullToRefreshListener;
    /**
     * Set by every setRefreshing call, even without a header view; while it is true, onTouchEvent
     * leaves the header alone.
     */
    private boolean mRefreshing;
    /**
     * -1 means no pull is being tracked; otherwise it holds the raw Y of the previous down or move
     * event.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call makes a new wrapper that observes the given CardAdapter. The header and footer
     * rows read the flags and views live, so the setters below may run before or after this one.
     */
    public void setXAdapter(CardAdapter adapter) {
        mAdapter = adapter;
        mWrapAdapter = new WrapAdapter();
        setAdapter(mWrapAdapter);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // The row count depends on this flag, so the wrapper rebinds all rows; before setXAdapter
        // there is no wrapper and nothing is notified.
        notifyRowsChanged();
    }

    public void setLoadMoreFooterView(View footerView) {
        mLoadMoreFooterView = footerView;
        // Rows of a RecyclerView need RecyclerView.LayoutParams; the footer spans the list's width
        // and is as tall as its content.
        mLoadMoreFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyRowsChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
        notifyRowsChanged();
    }

    /**
     * The view must implement PullToRefreshHeader.
     */
    public void setRefreshHeaderView(View headerView) {
        mRefreshHeaderView = headerView;
        // The container starts at height 0, so the header row takes no space until it is pulled or
        // refreshing.
        mRefreshHeaderContainer = new FrameLayout(getContext());
        mRefreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Gravity.BOTTOM pins the header to the container's bottom edge, so a growing container
        // reveals the header from its bottom up.
        mRefreshHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        notifyRowsChanged();
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mOnPullToRefreshListener = listener;
    }

    /**
     * Shows the header at its full height while refreshing, hides it when done.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (mRefreshHeaderView == null) {
            return;
        }
        ((PullToRefreshHeader) mRefreshHeaderView).setState(refreshing ? PullToRefreshHeader.STATE_REFRESHING
                : PullToRefreshHeader.STATE_NORMAL);
        // While refreshing, the container takes the header's full natural height; at 0 the row is
        // hidden again.
        setHeaderHeight(refreshing ? getRefreshHeight() : 0);
    }

    public void resume() {
        // Only rows laid out now are visited; header and footer rows are RowHolders and are
        // skipped.
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof CardViewHolder) {
                mAdapter.attachCardHolder((CardViewHolder) holder);
            }
        }
    }

    public void pause() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof CardViewHolder) {
                mAdapter.pauseCardHolder(holder);
            }
        }
    }

    public void stop() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof CardViewHolder) {
                mAdapter.hideCardHolder(holder);
            }
        }
    }

    public void destroy() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof CardViewHolder) {
                mAdapter.destroyCardHolder(holder);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without an enabled header view, or while refreshing, every event goes straight to
        // RecyclerView.
        if (hasRefreshHeader() && !mRefreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // The down event may have gone to a card; the pull then starts here.
                    if (mLastY == -1) {
                        mLastY = e.getRawY();
                    }
                    // dy is the travel since the previous event, not since the down event.
                    float dy = e.getRawY() - mLastY;
                    mLastY = e.getRawY();
                    int height = mRefreshHeaderContainer.getLayoutParams().height;
                    // Downward moves open the header only at the top of the list; once it is open
                    // (height > 0), upward moves shrink it too.
                    if (isAtTop() && (dy > 0 || height > 0)) {
                        // Half the finger's travel is applied and the cast truncates toward zero.
                        // For example, from 0 a 40 px drag down gives 20; a 60 px drag up from 20
                        // gives 20 + (-30) = -10, clamped to 0.
                        height = Math.max(0, height + (int) (dy / 2));
                        setHeaderHeight(height);
                        ((PullToRefreshHeader) mRefreshHeaderView).setState(height >= getRefreshHeight()
                                ? PullToRefreshHeader.STATE_READY : PullToRefreshHeader.STATE_NORMAL);
                        // Consuming the move keeps RecyclerView from also scrolling the list while
                        // the header is resized.
                        return true;
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    int pulled = mRefreshHeaderContainer.getLayoutParams().height;
                    // The pulled > 0 test keeps a plain tap from starting a refresh when the
                    // header measures 0. With a header measuring 120, releasing at 130 refreshes
                    // and snaps to 120; releasing at 80 collapses to 0.
                    if (pulled > 0 && pulled >= getRefreshHeight()) {
                        setRefreshing(true);
                        if (mOnPullToRefreshListener != null) {
                            mOnPullToRefreshListener.onRefresh();
                        }
                    } else if (pulled > 0) {
                        setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
        }
        // Down, up and the moves that do not resize the header still reach RecyclerView.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // This runs on every scroll callback while the footer row is the last visible one, so the
        // listener may be called several times for one page. Only LinearLayoutManager and its
        // subclasses are checked.
        super.onScrolled(dx, dy);
        // Reaching the footer row asks for the next page, once there are cards.
        if (hasLoadMoreFooter() && mOnLoadMoreListener != null && mAdapter.getItemCount() > 0
                && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                == mWrapAdapter.getItemCount() - 1) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private boolean hasRefreshHeader() {
        // The header row's presence, the header count and the touch handling all rest on this one
        // test.
        return mPullToRefreshEnabled && mRefreshHeaderView != null;
    }

    private boolean hasLoadMoreFooter() {
        return mLoadMoreEnabled && mLoadMoreFooterView != null;
    }

    /**
     * The header row, or the first card with the header row hidden, is at the top of the list.
     */
    private boolean isAtTop() {
        View first = getChildAt(0);
        // A missing first child (an empty list) counts as the top. getTop() >= paddingTop means
        // the child has not scrolled above the padded edge; with padding 0, a first card whose top
        // is at -5 is not at the top.
        return first == null || (getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop());
    }

    private int getRefreshHeight() {
        // An exact width with an unspecified height yields the header's natural height at the
        // list's current width. It is measured anew on each call, so header content changes are
        // picked up.
        mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mRefreshHeaderView.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        lp.height = height;
        // Setting the params again is what requests a new layout with the new height.
        mRefreshHeaderContainer.setLayoutParams(lp);
        // A header row of height 0 may not be laid out; showing it needs the list at its start.
        if (height > 0 && mRefreshHeaderContainer.getParent() == null) {
            scrollToPosition(0);
        }
    }

    private void notifyRowsChanged() {
        // Null until setXAdapter, so setters called earlier only store their values.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the header container and the footer view; onBindViewHolder leaves these holders alone.
     */
    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the header row before and the footer row after the cards of the CardAdapter.
     */
    private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {

        WrapAdapter() {
            // Only full changes and range insertions from the CardAdapter are passed on. Insert
            // positions are shifted past the header row: cards inserted at 0 with the header shown
            // become rows from 1.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                }
            });
        }

        private int getHeaderCount() {
            // The header row count is 0 or 1.
            return hasRefreshHeader() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // With the header on, 5 cards and the footer on, there are 7 rows: the header at 0,
            // cards at 1-5 and the footer at 6.
            return getHeaderCount() + mAdapter.getItemCount() + (hasLoadMoreFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderCount()) {
                return TYPE_REFRESH_HEADER;
            }
            if (position >= getHeaderCount() + mAdapter.getItemCount()) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            // Card positions are shifted back by the header count; with the header shown, row 3 is
            // card 2.
            return mAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // A single view backs each of these types, and only one row of each type exists at
                // a time.
                return new RowHolder(mRefreshHeaderContainer);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new RowHolder(mLoadMoreFooterView);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof CardViewHolder) {
                mAdapter.onBindViewHolder(holder, position - getHeaderCount());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Passed on so the CardAdapter sees the list it is shown in.
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Only card rows are reported to the CardAdapter.
            if (holder instanceof CardViewHolder) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (holder instanceof CardViewHolder) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }
}

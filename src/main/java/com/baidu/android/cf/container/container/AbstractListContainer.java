/*
 * Drives a paged card list. It builds a RecyclerView with a shared view pool, a loading overlay,
 * an optional load-more footer and an optional pull-to-refresh header, and fetches pages through a
 * DataRequester that the subclass supplies. Every fetch goes through request: onPreRequest sets
 * the page and widget state for the request type, and the result is then posted to the main thread
 * to run onRequestSuccess or onRequestFailed and notify DataListeners. mPageIndex holds the next
 * page to fetch and mHasNextPage holds the last answer from the requester. Both, with the items
 * and widget states, are written in onSaveInstanceState, so a recreated view skips the first
 * fetch. onCreateView must run before any other lifecycle call, since it creates the views they
 * use.
 */
package com.baidu.android.cf.container.container;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.cf.R;
import com.baidu.android.cf.card.base.CardAdapter;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.cf.card.base.RecycledViewPools;
import com.baidu.android.cf.card.base.recyclerview.LoadMoreFooter;
import com.baidu.android.cf.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.cf.card.base.recyclerview.OnLoadMoreListener;
import com.baidu.android.cf.card.base.recyclerview.OnPullToRefreshListener;
import com.baidu.android.cf.card.base.recyclerview.OnRetryListener;
import com.baidu.android.cf.card.base.recyclerview.PullToRefreshHeader;
import com.baidu.android.cf.card.base.recyclerview.Retryable;
import com.baidu.android.cf.card.base.recyclerview.XRecyclerView;
import com.baidu.android.cf.card.decoration.ItemDividerDecoration;
import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.android.cf.request.DataRequester;
import com.baidu.android.cf.request.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public abstract class AbstractListContainer extends BaseContainerComponent {

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreateView.
     */
    protected static final String KEY_DATA = "list_container_data";
    protected static final String KEY_PAGE = "list_container_page";
    protected static final String KEY_HAS_NEXT_PAGE = "has_next_page";
    protected static final String KEY_LOAD_MORE_STATE = "load_more_state";
    protected static final String KEY_LOADING_STATE = "loading_state";
    protected static final String KEY_DATA_STATE = "container_data_state";

    /**
     * Request types that request passes to onPreRequest, onRequestSuccess and onRequestFailed;
     * each type decides how the page index, loading widget and footer react.
     */
    protected static final int EMPTY_DATA_REQUEST = 1;
    protected static final int PULL_TO_REFRESH_REQUEST = 2;
    protected static final int LOAD_MORE_REQUEST = 3;
    protected static final int RELOAD_REQUEST = 4;
    protected static final int RELOAD_REQUEST_NO_LOADING = 5;

    protected Handler mHandler;
    protected XRecyclerView mRecyclerView;
    protected CardAdapter mAdapter;
    protected boolean mIsDestroyed;

    protected LoadingTrigger mLoadingTrigger;
    protected PullToRefreshHeader mPullToRefreshView;
    protected LoadMoreFooter mLoadMoreFooterView;
    /**
     * Next page to fetch: reloads and refresh reset it to 1, and each applied non-empty page
     * raises it by one.
     */
    protected int mPageIndex;
    protected boolean mHasNextPage = true;
    protected ListInfo mListInfo;

    protected ArrayList<DataListener> mDataListener = new ArrayList<>();
    /**
     * Keeps the RecyclerView from being resumed twice when onResume and a drag-visible event both
     * arrive.
     */
    private boolean mIsRecyclerViewResumed;
    /**
     * Set once any response, success or failure, has arrived; when restored as true, onCreate
     * skips the initial request.
     */
    private boolean mIsDataReady;
    /**
     * Extra parameters added to every later request; a repeated key overwrites the earlier value.
     */
    private Map<String, String> mRequestParams = new HashMap<>();
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Observer told of each result on the main thread, after the container has updated its own
     * views.
     */
    public interface DataListener {
        void onSuccess(List<CommonItemInfo> data);
        void onFailed();
    }

    protected abstract LoadingTrigger customLoadingView(Context context);

    protected abstract PullToRefreshHeader customPullToRefreshView(Context context);

    protected abstract LoadMoreFooter customLoadMoreView(Context context);

    protected abstract DataRequester initRequester(Context context, RequestCallback callback);

    /**
     * Subclass hooks; a non-null decoration is added before the default divider decoration.
     */
    protected RecyclerView.ItemDecoration customFirstPositionDivider() {
        return null;
    }

    protected RecyclerView.ItemDecoration customLastPositionDivider() {
        return null;
    }

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        // mInfo must carry a ListInfo, because footer and pull-to-refresh setup read its flags.
        mListInfo = (ListInfo) mInfo.getData();
        mHandler = new Handler(Looper.getMainLooper());
        // initView must come first: the loading overlay is added to the RecyclerView's parent, and
        // the footer and header attach to the RecyclerView.
        initView(rootView);
        initLoading(getContext());
        initLoadMore(getContext());
        initPullToRefresh(getContext());
        if (savedInstanceState != null) { // restore the state saved in onSaveInstanceState
            // The items are saved as the only element of a wrapper list, so only element 0 is read
            // back.
            ArrayList list = savedInstanceState.getParcelableArrayList(KEY_DATA);
            if (list != null && list.size() > 0) {
                List<CommonItemInfo> items = (List<CommonItemInfo>) list.get(0);
                if (items != null && !items.isEmpty()) {
                    mAdapter.addItems(items);
                }
            }
            mPageIndex = savedInstanceState.getInt(KEY_PAGE, 0);
            mHasNextPage = savedInstanceState.getBoolean(KEY_HAS_NEXT_PAGE, true);
            int state = savedInstanceState.getInt(KEY_LOAD_MORE_STATE, 0);
            // A saved state of 1 is not reapplied, leaving the widget in the state it was created
            // with.
            if (state != 1) {
                mLoadMoreFooterView.setState(state);
            }
            state = savedInstanceState.getInt(KEY_LOADING_STATE, 0);
            if (state != 1) {
                mLoadingTrigger.setState(state);
            }
            mIsDataReady = savedInstanceState.getBoolean(KEY_DATA_STATE, false);
        }
        mIsDestroyed = false;
        return rootView;
    }

    protected void initView(View rootView) {
        // The layout must hold an XRecyclerView with this id.
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        // Lists in the same Activity share one view pool, which onDestroyView releases only when
        // the Activity finishes or is recreated.
        mRecyclerView.setRecycledViewPool(RecycledViewPools.getInstance().getPool(mActivity));
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLoadMoreEnabled(true);

        mAdapter = new CardAdapter(getContext());
        mAdapter.setContainer(this);
        mRecyclerView.setXAdapter(mAdapter);
        RecyclerView.ItemDecoration itemFirstDecoration = customFirstPositionDivider();
        if (itemFirstDecoration != null) {
            mRecyclerView.addItemDecoration(itemFirstDecoration);
        }
        RecyclerView.ItemDecoration itemLastDecoration = customLastPositionDivider();
        if (itemLastDecoration != null) {
            mRecyclerView.addItemDecoration(itemLastDecoration);
        }
        RecyclerView.ItemDecoration itemDecoration = new ItemDividerDecoration(getContext());
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_container_layout;
    }

    @Override
    public void onCreate() {
        if (!mIsDataReady) {
            request(EMPTY_DATA_REQUEST);
        }
    }

    @Override
    public void onResume() {
        if (!mIsRecyclerViewResumed) {
            mRecyclerView.resume();
            mIsRecyclerViewResumed = true;
        }
    }

    @Override
    public void onPause() {
        mRecyclerView.pause();
        mIsRecyclerViewResumed = false;
    }

    @Override
    public void onStop() {
        mRecyclerView.stop();
    }

    @Override
    public void onViewPagerDragVisible(boolean isDragVisible) {
        super.onViewPagerDragVisible(isDragVisible);
        if (isDragVisible) {
            if (!mIsRecyclerViewResumed) {
                mRecyclerView.resume();
                mIsRecyclerViewResumed = true;
            }
        } else {
            mRecyclerView.pause();
            mIsRecyclerViewResumed = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Set first, so that responses arriving from now on skip their view updates.
        mIsDestroyed = true;
        mDataListener.clear();
        mRecyclerView.destroy();
        mRecyclerView.setOnLoadMoreListener(null);
        mRecyclerView.setOnPullToRefreshListener(null);
        mLoadingTrigger.setRetryable(null);
        mLoadMoreFooterView.setOnRetryListener(null);
        // Only an Activity that is finished or recreated gives up its pool; another list of a live
        // Activity may still share it.
        if (mActivity.isFinishing() || mActivity.isChangingConfigurations()) {
            RecycledViewPools.getInstance().removePool(mActivity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ArrayList list = new ArrayList<>();
        list.add(mAdapter.getItems());
        outState.putParcelableArrayList(KEY_DATA, list);
        outState.putInt(KEY_PAGE, mPageIndex);
        outState.putBoolean(KEY_HAS_NEXT_PAGE, mHasNextPage);
        outState.putInt(KEY_LOAD_MORE_STATE, mLoadMoreFooterView.getState());
        outState.putInt(KEY_LOADING_STATE, mLoadingTrigger.getState());
        outState.putBoolean(KEY_DATA_STATE, mIsDataReady);
    }

    /**
     * Builds a new requester for each call. The callback only records flags in place and hands all
     * view work to the main Handler.
     */
    private void request(final int requestType) {
        DataRequester requester = initRequester(getContext(), new RequestCallback<List<CommonItemInfo>>() {
            @Override
            public void onSuccess(boolean hasNextPage, final List<CommonItemInfo> data) {
                mIsDataReady = true;
                mHasNextPage = hasNextPage;
                // The destroyed check is made when the response arrives, not when the posted task
                // later runs.
                if (!mIsDestroyed) {
                    refreshAfterSuccess(data, requestType);
                }
            }

            @Override
            public void onFailure() {
                mIsDataReady = true;
                if (!mIsDestroyed) {
                    // The failure callback carries no error code, so -1 is passed on.
                    refreshAfterFailed(-1, requestType);
                }
            }
        });
        // onPreRequest runs before page_num is added, so the parameter carries the index it set;
        // for example, a reload sends page_num 1.
        onPreRequest(requestType, requester);
        requester.addParam("page_num", "" + requester.getPageIndex());
        for (Map.Entry<String, String> entry : mRequestParams.entrySet()) { // 请求参数的设置
            requester.addParam(entry.getKey(), entry.getValue());
        }
        requester.execute();
    }

    public void addRequestParams(String key, String value) {
        mRequestParams.put(key, value);
    }

    /**
     * Stops the refresh spinner whatever the request type, then runs the subclass hook before any
     * listener is called.
     */
    private void refreshAfterFailed(final int errorCode, final int requestType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(false);
                onRequestFailed(requestType, errorCode);
                for (int i = 0; i < mDataListener.size(); i++) {
                    mDataListener.get(i).onFailed();
                }
            }
        });
    }

    private void refreshAfterSuccess(final List<CommonItemInfo> data, final int requestType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(false);
                onRequestSuccess(requestType, data);
                for (int i = 0; i < mDataListener.size(); i++) {
                    mDataListener.get(i).onSuccess(data);
                }
            }
        });
    }

    private void initLoading(Context context) {
        mLoadingTrigger = customLoadingView(context);
        // The loading widget is added to the list's parent with match-parent RelativeLayout
        // params, so it covers the list area.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) mRecyclerView.getParent()).addView((View) mLoadingTrigger, lp);
        // Retry from the loading widget starts a full reload with the loading state shown.
        mLoadingTrigger.setRetryable(new Retryable() {
            @Override
            public void retry() {
                reload();
            }
        });
    }

    private void initLoadMore(Context context) {
        // The footer is created even when hidden, because onSaveInstanceState and the request
        // handlers call it without a check.
        mLoadMoreFooterView = customLoadMoreView(context);
        // With the footer hidden, no load-more listener is set, so scrolling never asks for
        // further pages.
        if (!mListInfo.mIsFooterViewVisible) {
            return;
        }
        mLoadMoreFooterView.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadMore();
            }

            @Override
            public boolean canRetry() {
                // Retry is allowed only when some items are already shown.
                return mAdapter.getItems().size() > 0;
            }
        });
        mRecyclerView.setLoadMoreFooterView((View) mLoadMoreFooterView);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    protected void initPullToRefresh(Context context) {
        // When refresh is off, mPullToRefreshView stays null and no refresh listener is set.
        if (!mListInfo.mPullToRefreshEnable) {
            return;
        }
        mPullToRefreshView = customPullToRefreshView(context);
        mRecyclerView.setPullToRefreshEnabled(true);
        mRecyclerView.setRefreshHeaderView((View) mPullToRefreshView);
        mRecyclerView.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
    }

    public LoadingTrigger getLoadingAndFailWidget() {
        return mLoadingTrigger;
    }

    public void reload() {
        request(RELOAD_REQUEST);
    }

    public void reloadNoLoading() {
        request(RELOAD_REQUEST_NO_LOADING);
    }

    private void pullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST);
    }

    private void loadMore() {
        // Requests nothing when the footer refuses or the last response reported no next page;
        // showLoading runs before the fetch starts.
        if (mLoadMoreFooterView.canLoadMore() && mHasNextPage) {
            mLoadMoreFooterView.showLoading();
            request(LOAD_MORE_REQUEST);
        }
    }

    protected void onPreRequest(int requestType, DataRequester requester) { // override it to fill your params
        // Cases fall through: an initial request hides the list, shows loading and resets to page
        // 1; a reload shows loading and resets; a silent reload only resets.
        switch (requestType) {
            case EMPTY_DATA_REQUEST: {
                mRecyclerView.setVisibility(View.INVISIBLE);
            } // fall through
            case RELOAD_REQUEST: {
                mLoadingTrigger.onRequest();
            } // fall through
            case RELOAD_REQUEST_NO_LOADING: {
                mPageIndex = 1;
                requester.setPageIndex(mPageIndex);
            }
            break;
            case PULL_TO_REFRESH_REQUEST: {
                mPageIndex = 1;
                requester.setPageIndex(mPageIndex);
            }
            break;
            case LOAD_MORE_REQUEST: {
                // Load-more keeps the current index, which the last success already advanced.
                requester.setPageIndex(mPageIndex);
            }
            break;
            default:
                break;
        }
    }

    protected void onRequestSuccess(int requestType, List<CommonItemInfo> data) {
        switch (requestType) {
            case EMPTY_DATA_REQUEST:
            case RELOAD_REQUEST:
            case RELOAD_REQUEST_NO_LOADING:
                // An empty first page shows the empty state and keeps the list hidden; the page
                // index is not advanced.
                if (data.isEmpty()) {
                    mLoadingTrigger.onEmpty();
                    mRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    mAdapter.setItems(data);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Example: a reload with hasNextPage false has page 1 here, so the footer
                    // stays normal, and the index then becomes 2.
                    if (mHasNextPage) {
                        mLoadMoreFooterView.showNormal();
                    } else {
                        if (mPageIndex == 1) {
                            mLoadMoreFooterView.showNormal();// 只有第一页数据时
                        } else {
                            mLoadMoreFooterView.showNoMore();
                        }
                    }
                    mLoadingTrigger.onSuccess();
                    mPageIndex++;
                }
                break;
            // Refresh replaces items even when data is empty; a non-empty page resets the footer
            // as a reload does, so paging starts again.
            case PULL_TO_REFRESH_REQUEST: {
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.setItems(data);
                if (!data.isEmpty()) {
                    mLoadMoreFooterView.showNormal();
                }
                mPageIndex++;
            }
            break;
            case LOAD_MORE_REQUEST: {
                if (data.isEmpty()) {
                    // an empty page means there is no more data
                    mLoadMoreFooterView.showNoMore();
                } else {
                    mAdapter.addItems(data);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mHasNextPage) {
                        mLoadMoreFooterView.showNormal();
                    } else {
                        // The footer change waits 300 ms; the task reads mPageIndex when it runs,
                        // after the increment below.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPageIndex == 1) {
                                    mLoadMoreFooterView.showNormal();// 只有第一页数据时
                                } else {
                                    mLoadMoreFooterView.showNoMore();
                                }
                            }
                        }, 300);
                    }
                    mPageIndex++;
                }
            }
            break;
            default:
                break;
        }
    }

    protected void onRequestFailed(int requestType, int errorCode) {
        switch (requestType) {
            // Failed silent reloads and pull-to-refresh only stop the spinner; items and footer
            // stay as they were.
            case EMPTY_DATA_REQUEST:
            case RELOAD_REQUEST:
                mLoadingTrigger.onFailed(errorCode);
                break;
            case LOAD_MORE_REQUEST: {
                mLoadMoreFooterView.showError();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Listeners are called in the order they were added; one added twice is called twice, and
     * onDestroyView clears them all.
     */
    public void addDataListener(DataListener listener) {
        mDataListener.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        mDataListener.remove(listener);
    }

    public CardAdapter getAdapter() {
        return mAdapter;
    }
}

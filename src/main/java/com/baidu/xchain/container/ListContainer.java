/*
 * Generic list container that connects the framework's list to this app's request and views. The
 * request URL is looked up by the list config's url name, and every bundle entry becomes a request
 * parameter. The loading, load-more and pull-to-refresh views use the app's own widgets.
 */
package com.baidu.xchain.container;

import android.content.Context;

import com.baidu.android.cf.request.DataRequester;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.card.base.recyclerview.LoadMoreFooter;
import com.baidu.android.cf.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.cf.card.base.recyclerview.PullToRefreshHeader;
import com.baidu.android.cf.container.container.AbstractListContainer;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.requester.ListRequest;
import com.baidu.xchain.view.ClassicRefreshHeaderView;
import com.baidu.xchain.view.LoadMoreFooterView;
import com.baidu.xchain.view.LoadingAndFailWidget;

/**
 * 通用list容器
 */

public class ListContainer extends AbstractListContainer {
    @Override
    protected DataRequester initRequester(Context context, RequestCallback callback) {
        // mUrlName must be one of the keys in UrlInjection's map; an unknown key yields a null
        // URL.
        String url = DefaultConfigURL.getInstance(context).getUrl(mListInfo.mUrlName);
        ListRequest listRequester = new ListRequest(context, url, callback);
        if (mBundle != null) {
            for (String key : mBundle.keySet()) {
                // getString returns null for bundle values that are not strings, so such keys are
                // added with a null value.
                listRequester.addParam(key, mBundle.getString(key));
            }
        }
        return listRequester;
    }

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return new LoadingAndFailWidget(context);
    }

    @Override
    protected LoadMoreFooter customLoadMoreView(Context context) {
        return new LoadMoreFooterView(context);
    }

    @Override
    protected PullToRefreshHeader customPullToRefreshView(Context context) {
        return new ClassicRefreshHeaderView(context);
    }
}

/*
 * Fetches settings from the "setting" URL and lists each entry as a row in itemsLayout, while
 * LoadingAndFailWidget shows progress or failure. The component is its own RequestCallback, so
 * onSuccess and onFailure below receive the result of settingRequester. The retry action
 * re-executes that same request object.
 */
package com.baidu.xchain.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.card.base.recyclerview.Retryable;
import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.xchain.R;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.SettingInfo;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.view.CircleImageView;
import com.baidu.xchain.view.LoadingAndFailWidget;

import java.util.List;

public class SettingContainer extends BaseContainerComponent implements RequestCallback<SettingInfo> {
    private ObjectRequest settingRequester;
    private LoadingAndFailWidget loadingWidget;
    private LinearLayout itemsLayout;
    private LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_container_layout;
    }

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.items_layout);
        loadingWidget = (LoadingAndFailWidget) rootView.findViewById(R.id.loadingview);
        settingRequester = new ObjectRequest(getContext(), DefaultConfigURL.getInstance(getContext()).getUrl("setting"), this);
        // The widget enters its loading state before each execute, both here and in retry.
        loadingWidget.onRequest();
        settingRequester.execute();
        loadingWidget.setRetryable(new Retryable() {
            @Override
            public void retry() {
                loadingWidget.onRequest();
                settingRequester.execute();
            }
        });
        inflater = LayoutInflater.from(getContext());
        return rootView;
    }

    @Override
    public void onFailure() {
        // Shows the failure view, from which the Retryable set in onCreateView can start another
        // attempt.
        loadingWidget.onFailed(0);
    }

    @Override
    public void onSuccess(boolean hasNextPage, SettingInfo object) {
        // Loading ends even for a null body, which leaves the list empty.
        loadingWidget.onSuccess();
        if (object == null) {
            return;
        }
        addSettingItems(object.getInfos());
    }

    /**
     * Rows are appended to whatever itemsLayout already holds, and a null list adds nothing. An
     * entry with isHasIcon gets the icon row layout (label plus image); any other entry gets the
     * text row (label plus content).
     */
    private void addSettingItems(List<SettingInfo.Info> infos) {
        if (infos == null) {
            return;
        }
        for (SettingInfo.Info info : infos) {
            if (info.isHasIcon()) {
                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params; addView then attaches it.
                View view = inflater.inflate(R.layout.setting_icon_container_item_layout, itemsLayout, false);
                itemsLayout.addView(view);
                TextView labText = (TextView) view.findViewById(R.id.lab);
                CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);
                labText.setText(info.getLabName());
                icon.loadImage(info.getUrl(), R.drawable.default_photo);
            } else {
                View view = inflater.inflate(R.layout.setting_container_item_layout, itemsLayout, false);
                itemsLayout.addView(view);
                TextView labText = (TextView) view.findViewById(R.id.lab);
                TextView contentText = (TextView) view.findViewById(R.id.content);
                labText.setText(info.getLabName());
                contentText.setText(info.getContent());
            }

        }
    }
}

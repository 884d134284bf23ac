/*
 * Shows an asset total and a WaterView of bubbles. Tapping a bubble asks the server for that
 * bubble's reward and, on success, notifies listeners and reloads the container. bindData hands
 * WaterView an adapter over the item's bubble list, and requestReward makes the network call with
 * the tapped bubble's id.
 */
package com.baidu.xchain.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.R;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.params.EmptyHolder;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.view.NetImageView;
import com.baidu.xchain.view.WaterView;

import org.greenrobot.eventbus.EventBus;

public class BeiBeiGetCard extends CardBase {

    private WaterView waterView;
    private TextView assetText;

    @Override
    protected int getLayoutId() {
        return R.layout.beibei_get_card_layout;
    }

    @Override
    protected void initViews(View view) {
        waterView = (WaterView) view.findViewById(R.id.waterview);
        assetText = (TextView) view.findViewById(R.id.asset);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
       final BeiBeiGetCardInfo itemData = (BeiBeiGetCardInfo) itemInfo.getItemData();
        assetText.setText(itemData.getAsset());
        // An empty list leaves no bubbles, and so does a list not given at all.
        if (itemData.getBubbles() != null) {
            // The adapter reads itemData.getBubbles() on each call rather than holding its own
            // list, so count, views and clicks all follow what that getter returns at the time.
            waterView.setWaterAdapter(new WaterView.WaterAdapter() {
                @Override
                public int getCount() {
                    return itemData.getBubbles().size();
                }

                @Override
                public View getView(int index, LayoutInflater inflater, ViewGroup parent) {
                    BeiBeiGetCardInfo.Bubble bubble = itemData.getBubbles().get(index);
                    // Each bubble gets a fresh view inflated from water_item. pop_blue is passed
                    // as the fallback image for its icon.
                    View view = inflater.inflate(R.layout.water_item, parent, false);
                    NetImageView iconView = (NetImageView) view.findViewById(R.id.icon);
                    TextView numText = (TextView) view.findViewById(R.id.tv_water);
                    TextView descText = (TextView) view.findViewById(R.id.tv_desc);
                    iconView.loadImage(bubble.getBubbleback(), R.drawable.pop_blue);
                    numText.setText(bubble.getNum());
                    descText.setText(bubble.getName());
                    return view;
                }

                @Override
                public void onItemClick(int position) {
                    // Looks up the tapped bubble by position in the same list that getCount and
                    // getView use.
                    requestReward(itemData.getBubbles().get(position));
                }
            });

        } else {
            // Without this, a reused card would keep the bubbles of the item it showed before.
            waterView.removeAllViews();
        }
    }

    /**
     * Posts the bubble's id to the configured "reward" URL. A failure is only logged. On success
     * an EmptyHolder is posted on the default EventBus first, and then the container is reloaded
     * without a loading state.
     */
    private void requestReward(BeiBeiGetCardInfo.Bubble bubble) {
        ObjectRequest request = new ObjectRequest(getContext(), DefaultConfigURL.getInstance(getContext()).getUrl("reward"), new RequestCallback<Object>() {
            @Override
            public void onFailure() {
                LogUtils.logClass(BeiBeiGetCard.class, "get fail");
            }

            @Override
            public void onSuccess(boolean hasNextPage, Object data) {
                EventBus.getDefault().post(new EmptyHolder());
                getContainer().reloadNoLoading();
            }
        });
        request.addParam("id", bubble.getId()).execute();
    }

    @Override
    protected int getCardType() {
        return 20;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}

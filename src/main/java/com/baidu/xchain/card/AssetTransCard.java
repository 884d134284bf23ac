/*
 * Shows one transaction-history row of type 5 from AssetTransCardInfo: icon, name, time and
 * display amount. initViews looks up the four views once, and bindData sets them on each bind
 * without adding any click handler.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.view.NetImageView;

/**
 * description: 交易历史子项card
 */

public class AssetTransCard extends CardBase {

    private NetImageView iconView;
    private TextView amountView;
    private TextView nameView;
    private TextView timeView;

    public AssetTransCard() {
    }

    @Override
    protected void initViews(View view) {
        iconView = (NetImageView) view.findViewById(R.id.icon);
        amountView = (TextView) view.findViewById(R.id.amount);
        nameView = (TextView) view.findViewById(R.id.name);
        timeView = (TextView) view.findViewById(R.id.transtime);

    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        // There is no null check; createItemInfo returns null instead of an item with null data,
        // so a bound item always carries parsed data.
        AssetTransCardInfo assetTransCardInfo = (AssetTransCardInfo) itemInfo.getItemData();

        iconView.loadImage(assetTransCardInfo.getIcon(),R.drawable.default_icon);
        nameView.setText(assetTransCardInfo.getNameCn());
        timeView.setText(assetTransCardInfo.getTransTime());
        amountView.setText(assetTransCardInfo.getDispayAmount());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.trans_histroy_card_layout;
    }

    @Override
    protected int getCardType() {
        // This value equals the CardFactory case that pairs AssetTransCard with
        // AssetTransCardInfo.
        return 5;
    }
}

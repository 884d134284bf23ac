/*
 * Shows an asset card of type 4 with an icon, a name and a display amount from AssetCardInfo. A
 * click anywhere on the card logs an event and routes to the asset's jump URL. initViews keeps the
 * root view as the click target, and bindData fills in the views on each bind.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.view.NetImageView;

/**
 * description: 资产卡片，icon、名称、金额
 */

public class AssetCard extends CardBase {

    private NetImageView iconView;
    private TextView nameView;
    private TextView amountView;
    private View layoutView;

    public AssetCard() {
    }

    @Override
    protected void initViews(View view) {
        iconView = (NetImageView) view.findViewById(R.id.icon);
        nameView = (TextView) view.findViewById(R.id.name);
        amountView = (TextView) view.findViewById(R.id.amount);
        // The root view is kept so that the whole card area, not only one child, takes the click.
        layoutView = view;
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        // final lets the listener read this bind's info; each bind sets a new listener in place of
        // the previous one.
        final AssetCardInfo assetCardInfo = (AssetCardInfo) itemInfo.getItemData();
        iconView.loadImage(assetCardInfo.getIcon(), R.drawable.default_icon);
        nameView.setText(assetCardInfo.getNameCn());
        amountView.setText(assetCardInfo.getDispayAmount());
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance(getContext()).logEvent("transactionrecord_click");
                Router.getInstance().route(getActivity(), assetCardInfo.getJumpUrl());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.asset_card_layout;
    }

    @Override
    protected int getCardType() {
        // This value equals the CardFactory case that pairs AssetCard with AssetCardInfo.
        return 4;
    }
}

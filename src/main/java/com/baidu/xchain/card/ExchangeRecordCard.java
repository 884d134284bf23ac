/*
 * Shows one past exchange: icons of the sold and bought assets, plus amount, names, fee, time,
 * status and status description, all taken as given from an ExchangeRecodCardInfo. Every view is
 * set on each bind, so a reused card keeps nothing from the record it showed before.
 */
package com.baidu.xchain.card;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.view.NetImageView;

public class ExchangeRecordCard extends CardBase {

    private NetImageView transOutIcon;
    private NetImageView transInIcon;
    private TextView transValue;
    private TextView transName;
    private TextView transFee;
    private TextView status;
    private TextView transTime;
    private TextView statusDesc;

    @Override
    protected void initViews(final View view) {
        transOutIcon = (NetImageView) view.findViewById(R.id.transout_icon);
        transInIcon = (NetImageView) view.findViewById(R.id.transin_icon);
        transValue = (TextView) view.findViewById(R.id.transvalue);
        transName = (TextView) view.findViewById(R.id.transname);
        transFee = (TextView) view.findViewById(R.id.transfl);
        status = (TextView) view.findViewById(R.id.status);
        transTime = (TextView) view.findViewById(R.id.transtime);
        statusDesc = (TextView) view.findViewById(R.id.statusdes);

    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final ExchangeRecodCardInfo itemData = (ExchangeRecodCardInfo) itemInfo.getItemData();
        // default_icon is passed as the placeholder for both icons.
        transOutIcon.loadImage(itemData.getSellBcIcon(), R.drawable.default_icon);
        transInIcon.loadImage(itemData.getBuyBcIcon(), R.drawable.default_icon);
        transValue.setText(itemData.getSellInfo());
        transName.setText(itemData.getSellNameInfo());
        transFee.setText(itemData.getSellFee());
        transTime.setText(itemData.getSellTime());
        status.setText(itemData.getStatus());
        // The status colour is stored without a #, so "A1B2C3" becomes "#A1B2C3". Text that
        // Color.parseColor can't read throws IllegalArgumentException and ends the bind here,
        // before statusDesc is set.
        status.setTextColor(Color.parseColor("#" + itemData.getStatusColor()));
        statusDesc.setText(itemData.getStatusDesc());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.exchange_recod_card_layout;
    }

    @Override
    protected int getCardType() {
        return 10;
    }
}

/*
 * Binds a single title string from a BeiBeiTitleCardInfo to one text view, using
 * beibei_title_card_layout and card type 23.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;

public class BeiBeiTitleCard extends CardBase {

    private TextView title;

    @Override
    protected void initViews(View view) {
        title = (TextView) view.findViewById(R.id.title);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final BeiBeiTitleCardInfo itemData = (BeiBeiTitleCardInfo) itemInfo.getItemData();
        // The title is set on every bind, so a reused view always takes the new item's title.
        title.setText(itemData.getTitle());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.beibei_title_card_layout;
    }

    @Override
    protected int getCardType() {
        return 23;
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }
}

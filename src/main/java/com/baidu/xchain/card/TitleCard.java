/*
 * Card that shows one line of title text: initViews caches the text view, and bindData sets it
 * from the item's TitleCardInfo.
 */
package com.baidu.xchain.card;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;

public class TitleCard extends CardBase {
    private TextView titleText;
    @Override
    protected void initViews(View root) {
        titleText = (TextView)root.findViewById(R.id.text);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        TitleCardInfo info = (TitleCardInfo) itemInfo.getItemData();
        titleText.setText(info.getText());
    }

    /**
     * Supplies an empty map in place of the base class's pool sizes for this card.
     */
    @Override
    protected SparseIntArray createPoolSizes() {
        return new SparseIntArray();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.title_card_layout;
    }

    @Override
    protected int getCardType() {
        return 1;
    }
}

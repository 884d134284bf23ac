/*
 * An empty row for card type -1: it reuses the default card layout and keeps and binds nothing.
 */
package com.baidu.android.cf.card.creator;

import android.view.View;

import com.baidu.android.cf.R;
import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;

/**
 * The card for negative (erroneous) types: an empty row.
 */
public class ErrorCardCreator extends CardBase {
    @Override
    protected void initViews(View itemView) {
    }

    /**
     * No views are held, so any item leaves the row as inflated.
     */
    @Override
    protected void bindData(CommonItemInfo info, int position) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_card_layout;
    }

    @Override
    protected int getCardType() {
        return -1;
    }
}

package com.baidu.android.cf.card.creator;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.R;
import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

/**
 * The card for every type that no provider knows: draws the item's CardLayout, and nothing (an
 * empty row) for type 0 or an item without a layout.
 */
public class DefaultCardCreator extends CardBase {
    private ViewGroup mRoot;
    private CardLayout mLayout;
    private ConstraintLayout mLayoutView;

    @Override
    protected void initViews(View itemView) {
        mRoot = (ViewGroup) itemView;
    }

    @Override
    protected void bindData(CommonItemInfo info, int position) {
        Object data = info.getItemData();
        // Clearing the row and forgetting the layout makes the next layout item build its view
        // anew.
        if (info.getType() == 0 || !(data instanceof CardLayout)) {
            mRoot.removeAllViews();
            mLayout = null;
            return;
        }
        ConstraintLayoutComponent component = ((CardLayout) data).getComponent();
        // Items of one type may carry different layouts, so the view is made again when the
        // layout changes.
        if (data != mLayout) {
            // Compared by identity: an equal layout string in another CardLayout still rebuilds
            // the view.
            mRoot.removeAllViews();
            mLayoutView = component.createView(getContext());
            mRoot.addView(mLayoutView);
            mLayout = (CardLayout) data;
        }
        // Binds on every call, also when the view was kept. No data object is passed.
        component.bindView(getContext(), mLayoutView, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_card_layout;
    }

    @Override
    protected int getCardType() {
        return 0;
    }
}

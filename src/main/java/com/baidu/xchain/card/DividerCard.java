/*
 * Draws a spacer whose height and colour both come from the item data.
 */
package com.baidu.xchain.card;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.utils.NetworkUtils;

public class DividerCard extends CardBase {

    private View divider;

    @Override
    protected void initViews(View view) {
        divider = view.findViewById(R.id.divider);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final DividerCardInfo itemData = (DividerCardInfo) itemInfo.getItemData();
        // The cast assumes the divider sits in a LinearLayout; any other LayoutParams type would
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
        // The height is given in dp and converted to pixels for this context before it is applied.
        params.height = NetworkUtils.dpToPx(getContext(), itemData.getHeight());
        divider.setLayoutParams(params);
        // The colour arrives without a leading #, so "A1B2C3" becomes "#A1B2C3". Text that
        // Color.parseColor can't read throws IllegalArgumentException.
        divider.setBackgroundColor(Color.parseColor("#" + itemData.getColor()));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.divider_card_layout;
    }

    @Override
    protected int getCardType() {
        return 22;
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }
}

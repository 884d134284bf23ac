/*
 * Displays the mText field of a DemoCardInfo in one text view, laid out from demo_card_layout with
 * card type 100000 and one span.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;

public class DemoCard extends CardBase {

    private TextView text;

    @Override
    protected void initViews(View view) {
        this.text = (TextView) view.findViewById(R.id.text);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        // The item data must be a DemoCardInfo; any other type makes this cast throw
        // ClassCastException.
        DemoCardInfo cardInfo = (DemoCardInfo) itemInfo.getItemData();
        // mText is read straight from the field, not through a getter.
        this.text.setText(cardInfo.mText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_card_layout;
    }

    @Override
    protected int getCardType() {
        return 100000;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}

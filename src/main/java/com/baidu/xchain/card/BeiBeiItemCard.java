/*
 * Shows one task row with an icon, a name and a description. Its button routes to the item's
 * schema until the item is complete. After that the button switches to the complete text, colour
 * and background and stops taking clicks.
 */
package com.baidu.xchain.card;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.view.NetImageView;

public class BeiBeiItemCard extends CardBase {

    private NetImageView icon;
    private TextView button;
    private TextView title;
    private TextView content;

    @Override
    protected void initViews(View view) {
        icon = (NetImageView) view.findViewById(R.id.icon);
        button = (TextView) view.findViewById(R.id.button);
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final BeiBeiItemCardInfo itemData = (BeiBeiItemCardInfo) itemInfo.getItemData();
        icon.loadImage(itemData.getIcon(), R.drawable.default_icon);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().route(getActivity(), itemData.getSchema());
            }
        });
        title.setText(itemData.getName());
        content.setText(itemData.getDesc());
        // All four button properties are derived from isComplete, so a reused view is fully reset
        // whichever state it held before.
        button.setText(itemData.isComplete() ? R.string.complete : R.string.see);
        // This must come after setOnClickListener, which on Android turns clickable back on; in
        // the other order a completed item would still route.
        button.setClickable(!itemData.isComplete());
        button.setTextColor(Color.parseColor(itemData.isComplete() ? "#666666" : "#333333"));
        button.setBackgroundResource(itemData.isComplete() ? R.drawable.round_btn_grey_bg : R.drawable.round_btn_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.beibei_item_card_layout;
    }

    @Override
    protected int getCardType() {
        return 21;
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }
}

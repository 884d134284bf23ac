/*
 * Shows a title and a single button whose label comes from the item's desc. Tapping the button
 * either opens the agreement dialog or routes to the item's schema.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.AgreeChainHelper;

public class BaseInfoUploadingCard extends CardBase {
    private TextView title;
    private TextView renzhengButtonName;
    private View renzhengButton;

    @Override
    protected void initViews(View view) {
        title = (TextView) view.findViewById(R.id.name);
        renzhengButton = view.findViewById(R.id.renzheng_btn);
        renzhengButtonName = (TextView) view.findViewById(R.id.renzheng_btn_name);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final BaseInfoUploadingCardInfo itemData
        = (BaseInfoUploadingCardInfo) itemInfo.getItemData();
        title.setText(itemData.getTitle());
        renzhengButtonName.setText(itemData.getDesc());
        // setOnClickListener replaces the listener from an earlier bind, so a reused view acts on
        // the item bound last.
        renzhengButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schemas starting with this router prefix open the agreement dialog with the
                // card's activity and container instead of routing. A null schema skips the prefix
                // test and is handed to Router as it is.
                if (itemData.getSchema() != null && itemData.getSchema()
                        .startsWith("router://xexplorer/mine/uploadauthor")) {
                    AgreeChainHelper.showAgreementDialog(BaseInfoUploadingCard.this.getActivity(), getContainer());
                } else {
                    Router.getInstance().route(getActivity(), itemData.getSchema());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_info_uploading_card_layout;
    }

    @Override
    protected int getCardType() {
        return 17;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}

/*
 * Shows up to four name/value rows and a title from a BaseInfoUploadedCardInfo in a one-span card.
 * initViews looks the views up once. bindData can run again on the same views, and it fills them
 * from the item's list in order. It hides the fourth row and its divider unless the list reaches a
 * fourth entry.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;

public class BaseInfoUploadedCard extends CardBase {

    private TextView label1;
    private TextView content1;
    private TextView label2;
    private TextView content2;
    private TextView label3;
    private TextView content3;
    private TextView label4;
    private TextView content4;
    private TextView title;
    /**
     * Container and divider of the fourth row. These two are switched between GONE and VISIBLE
     * together, while rows one to three are never hidden.
     */
    private View itemRow4;
    private View dividerLine4;

    @Override
    protected void initViews(View view) {
        label1 = (TextView) view.findViewById(R.id.lab1);
        content1 = (TextView) view.findViewById(R.id.content1);

        label2 = (TextView) view.findViewById(R.id.lab2);
        content2 = (TextView) view.findViewById(R.id.content2);

        label3 = (TextView) view.findViewById(R.id.lab3);
        content3 = (TextView) view.findViewById(R.id.content3);

        label4 = (TextView) view.findViewById(R.id.lab4);
        content4 = (TextView) view.findViewById(R.id.content4);
        itemRow4 = view.findViewById(R.id.item4);
        dividerLine4 = view.findViewById(R.id.line4);

        title = (TextView) view.findViewById(R.id.name);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final BaseInfoUploadedCardInfo itemData = (BaseInfoUploadedCardInfo) itemInfo.getItemData();
        // A null list leaves every row with whatever text it held before; a view reused from
        // another item keeps its old values. The fourth row shows only when a fourth entry is given.
        itemRow4.setVisibility(View.GONE);
        dividerLine4.setVisibility(View.GONE);
        if (itemData.getList() != null) {
            // Counts entries so each one lands in the row that matches its place in the list.
            // Entries past the fourth still advance i but match no branch, so a list of six fills
            // four rows and drops the last two.
            int i = 0;
            for (BaseInfoUploadedCardInfo.Info info : itemData.getList()) {
                if (i == 0) {
                    label1.setText(info.getName());
                    content1.setText(info.getValue());
                } else if (i == 1) {
                    label2.setText(info.getName());
                    content2.setText(info.getValue());
                } else if (i == 2) {
                    label3.setText(info.getName());
                    content3.setText(info.getValue());
                } else if (i == 3) {
                    label4.setText(info.getName());
                    content4.setText(info.getValue());
                    // Reached only for a fourth entry, which undoes the GONE set before the loop.
                    itemRow4.setVisibility(View.VISIBLE);
                    dividerLine4.setVisibility(View.VISIBLE);
                }
                ++i;
            }
        }
        // The title is set whether or not the list is null.
        title.setText(itemData.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_info_uploaded_card_layout;
    }

    @Override
    protected int getCardType() {
        return 16;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}

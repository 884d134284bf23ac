/*
 * Renders a card listing step-upload records. bindData reads a StepUploadedCardInfo from the item,
 * clears the items layout and inflates one row per entry, filling in the date, step count and
 * state text. Rows whose entry reports on-chain status get a detail link that opens a dialog
 * shared by the card. Other rows hide that link and show the uploading icon. initViews must run
 * before bindData, because bindData uses the layout and inflater it caches.
 */
package com.baidu.xchain.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.view.StepUploadedDetailDialog;

public class StepUploadedCard extends CardBase{
    private LinearLayout itemsLayout;
    private LayoutInflater inflater;
    /**
     * Created on the first detail click and then reused by every row of this card, so a card
     * instance holds at most one dialog.
     */
    private StepUploadedDetailDialog detailDialog;
    @Override
    protected void initViews(View root) {
        itemsLayout = (LinearLayout)root.findViewById(R.id.items);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final StepUploadedCardInfo info = (StepUploadedCardInfo) itemInfo.getItemData();
        // Cards are rebound when recycled, so the old rows must go first; otherwise the rows of
        // the previous binding would stay and the new ones would stack below them.
        itemsLayout.removeAllViews();
        if (info.getList() == null){
            return;
        }else {
            for (final StepUploadedCardInfo.Info item : info.getList()){
                // Passing attachToRoot false gives the row the parent's layout params without
                // attaching it; it is added explicitly at the end of the loop, after it is filled.
                View root = inflater.inflate(R.layout.step_uploaded_card_stepitem, itemsLayout, false);
                TextView date = (TextView)root.findViewById(R.id.date);
                TextView steps = (TextView)root.findViewById(R.id.steps);
                TextView textState = (TextView)root.findViewById(R.id.statetext);
                TextView detail = (TextView)root.findViewById(R.id.detail);
                ImageView iconState = (ImageView)root.findViewById(R.id.stateicon);
                date.setText(item.getDate());
                steps.setText(item.getNum());
                textState.setText(item.getOnchain());
                if (item.isOnchainstatus()){
                    detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detailDialog == null){
                                detailDialog = new StepUploadedDetailDialog(getActivity());
                            }
                            // Keeps a second tap from refilling and re-showing a dialog that is
                            // already on screen.
                            if (!detailDialog.isShowing()){
                                detailDialog.showItems(item.getDetail());
                                detailDialog.show();
                            }
                        }
                    });
                }else {
                    detail.setVisibility(View.INVISIBLE);
                    iconState.setImageResource(R.drawable.status_uploading);
                }
                itemsLayout.addView(root);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.step_uploaded_card_layout;
    }

    @Override
    protected int getCardType() {
            return 18;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}

/*
 * Reuses the confirm dialog ids with a one-button layout: Cancel and its divider are hidden, and
 * OK only closes the dialog. showItems fills the items container with one inflated name/value row
 * per detail entry. It may be called again on the same dialog to replace the rows.
 */
package com.baidu.xchain.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xchain.R;
import com.baidu.xchain.card.StepUploadedCardInfo;

import java.util.List;

/**
 * Shows the name/value lines of one on-chain step upload.
 */
public class StepUploadedDetailDialog extends FramelessDialog {

    private final ViewGroup mItemsLayout;

    public StepUploadedDetailDialog(Activity activity) {
        super(activity, R.layout.view_step_detail_dialog_layout, Gravity.CENTER);
        mItemsLayout = (ViewGroup) findViewById(R.id.step_detail_items);
        findViewById(R.id.confirm_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.confirm_dialog_divider).setVisibility(View.GONE);
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the shown lines; a null detail shows none.
     */
    public void showItems(List<StepUploadedCardInfo.Detail> detail) {
        // Cleared first so a second call replaces the rows instead of adding to them; a null list
        // then leaves the box empty, as an empty list does through the loop.
        mItemsLayout.removeAllViews();
        if (detail == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (StepUploadedCardInfo.Detail line : detail) {
            // Inflated with the container as parent but not attached, so the row gets the
            // container's layout params; addView attaches it below.
            View item = inflater.inflate(R.layout.view_step_detail_item, mItemsLayout, false);
            ((TextView) item.findViewById(R.id.step_detail_name)).setText(line.getName());
            ((TextView) item.findViewById(R.id.step_detail_value)).setText(line.getValue());
            mItemsLayout.addView(item);
        }
    }
}

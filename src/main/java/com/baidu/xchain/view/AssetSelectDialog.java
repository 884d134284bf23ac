/*
 * A dialog anchored to the bottom of the screen. setAssets inflates one row per asset into the
 * items container. Tapping a row closes the dialog and then reports that asset to the listener set
 * through setSelectListener. The listener may be set before or after setAssets, because rows read
 * it only when tapped.
 */
package com.baidu.xchain.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xchain.R;
import com.baidu.xchain.card.ExchangeCardInfo;
import com.baidu.xchain.utils.NumberUtils;

import java.util.List;

/**
 * Lists assets from the bottom of the screen; tapping one tells the listener and closes.
 */
public class AssetSelectDialog extends FramelessDialog {

    /**
     * Told which asset was tapped.
     */
    public interface AssetSelectListener {
        void onAssetSelected(ExchangeCardInfo.AssetInfo assetInfo);
    }

    private final ViewGroup mItemsLayout;
    /**
     * The listener may stay null; taps then only close the dialog.
     */
    private AssetSelectListener mListener;

    public AssetSelectDialog(Activity activity) {
        super(activity, R.layout.view_asset_select_dialog_layout, Gravity.BOTTOM);
        mItemsLayout = (ViewGroup) findViewById(R.id.asset_select_items);
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss(), so a cancel listener, if one is set, is
                // notified.
                cancel();
            }
        });
    }

    public void setSelectListener(AssetSelectListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the listed assets: icon, name and the amount held.
     */
    public void setAssets(List<ExchangeCardInfo.AssetInfo> assets) {
        // Old rows are removed first, so calling this again replaces the list instead of adding to
        // it.
        mItemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final ExchangeCardInfo.AssetInfo asset : assets) {
            // Each row is inflated without being attached, then attached by addView below. Its
            // amount is left blank when the display amount is null or empty; otherwise it is
            // reformatted, so "12.500" shows as "12.5" followed by the symbol, and text that is
            // not a number is kept as it is.
            View item = inflater.inflate(R.layout.view_asset_select_item, mItemsLayout, false);
            ((CircleImageView) item.findViewById(R.id.asset_select_icon)).loadImage(asset.getIcon(), R.drawable.default_icon);
            ((TextView) item.findViewById(R.id.asset_select_name)).setText(asset.getCnName());
            ((TextView) item.findViewById(R.id.asset_select_amount)).setText(TextUtils.isEmpty(asset.getDisplayAmount())
                    ? "" : NumberUtils.formatNumberString(asset.getDisplayAmount()) + " " + asset.getSymbol());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, and it closes on every tap even
                    // when no listener is set.
                    dismiss();
                    if (mListener != null) {
                        mListener.onAssetSelected(asset);
                    }
                }
            });
            mItemsLayout.addView(item);
        }
    }
}

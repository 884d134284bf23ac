/*
 * Builds a title bar from the TitleBarInfo held as mInfo's data. It sets the back button, the
 * title and its color, the divider, and an optional right-hand text or icon that opens
 * mRightTextJumpUrl through Router.
 */
package com.baidu.xchain.container;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;

public class TitleBarContainer extends BaseContainerComponent {

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        final TitleBarInfo info = (TitleBarInfo) mInfo.getData();
        View backLayout = rootView.findViewById(R.id.backlayout);
        // The back area is hidden only when both flags are false; whiteBackBtn alone also shows
        // it, with the white icon. INVISIBLE keeps its space in the layout.
        if (!info.mHasBackBtn && !info.whiteBackBtn) {
            backLayout.setVisibility(View.INVISIBLE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back finishes the hosting activity.
                    mActivity.finish();
                }
            });
        }
        ImageView backBtn = (ImageView) rootView.findViewById(R.id.backbtn);
        backBtn.setImageResource(info.whiteBackBtn? R.drawable.back_white : R.drawable.back_black);

        TextView rightText = (TextView) rootView.findViewById(R.id.righttext);
        if (!TextUtils.isEmpty(info.mRightTextColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            rightText.setTextColor(Color.parseColor(info.mRightTextColor));
        }
        ImageView rightIcon = (ImageView) rootView.findViewById(R.id.righticon);
        // One listener serves both the text and the icon, so either one opens the same jump URL.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().route(getContext(), info.mRightTextJumpUrl);
            }
        };
        // Text takes priority: the icon is used only when mRightText is empty.
        if (!TextUtils.isEmpty(info.mRightText)) {
            rightText.setText(info.mRightText);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(onClickListener);
        } else if (!TextUtils.isEmpty(info.mRightIcon)) {
            rightIcon.setImageResource(getIconResource(info.mRightIcon));
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(onClickListener);
        }
        // When hasRightBtn is false, both right views are hidden even if text or an icon was set
        // above.
        if (!info.hasRightBtn) {
            rightText.setVisibility(View.INVISIBLE);
            rightIcon.setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(info.mTitle);
        // The divider uses GONE, so it takes no space when absent.
        rootView.findViewById(R.id.divider).setVisibility(info.mHasdivider ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(info.mTitleTextColor)) {
            title.setTextColor(Color.parseColor(info.mTitleTextColor));
        }
        return rootView;
    }

    /**
     * Every non-empty name maps to the hexagonal drawable, "hexagonal" explicitly and anything
     * else through default, so the starting -1 is always overwritten. onCreateView calls this only
     * after checking that the string is not empty.
     */
    public int getIconResource(String iconString) {
        int resource = -1;
        switch (iconString) {
            case "hexagonal":
                resource = R.drawable.hexagonal;
                break;
            default:
                resource = R.drawable.hexagonal;
                break;
        }
        return resource;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.titlebar_container_layout;
    }
}

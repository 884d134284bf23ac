/*
 * Header row for pull-to-refresh: it inflates its layout into itself, and setState switches the
 * spinner and hint text whenever the list's pull state changes.
 */
package com.baidu.xchain.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.cf.card.base.recyclerview.PullToRefreshHeader;
import com.baidu.xchain.R;

/**
 * The row above the list while it is pulled down and refreshing: a hint to pull, to release, and
 * a spinner while refreshing.
 */
public class ClassicRefreshHeaderView extends LinearLayout implements PullToRefreshHeader {

    private final View mProgress;
    private final TextView mText;

    public ClassicRefreshHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_refresh_header, this);
        mProgress = findViewById(R.id.refresh_header_progress);
        mText = (TextView) findViewById(R.id.refresh_header_text);
        // The constructor sets the starting state, so the pull hint is shown before the first
        // state change arrives.
        setState(STATE_NORMAL);
    }

    @Override
    public void setState(int state) {
        // The spinner is shown only while refreshing and is hidden for every other state.
        mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                mText.setText(R.string.view_refresh_release);
                break;
            case STATE_REFRESHING:
                mText.setText(R.string.view_refreshing);
                break;
            // The default branch covers STATE_NORMAL and any other state value, all showing the
            // pull hint.
            default:
                mText.setText(R.string.view_refresh_pull);
                break;
        }
    }
}

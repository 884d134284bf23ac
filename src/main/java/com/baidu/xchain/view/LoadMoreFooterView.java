/*
 * Shows one of four states in the list's footer row and keeps it in mState, so canLoadMore can
 * tell the paging code whether another page may be asked for. The paging side moves the footer
 * through showLoading, showNormal, showNoMore and showError. Each of these goes through setState,
 * which sets the spinner, text and colour together. In the error state a tap on the row asks the
 * retry listener, when one is set and it agrees, to load again.
 */
package com.baidu.xchain.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.cf.card.base.recyclerview.LoadMoreFooter;
import com.baidu.android.cf.card.base.recyclerview.OnRetryListener;
import com.baidu.xchain.R;

/**
 * The list's last row: more to load, loading, no more, or failed (a tap retries).
 */
public class LoadMoreFooterView extends LinearLayout implements LoadMoreFooter {

    /**
     * Values kept in mState and returned by getState; setState shows any other value with the
     * normal text but still stores it.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_ERROR = 3;

    private final View mProgress;
    private final TextView mText;
    private OnRetryListener mOnRetryListener;
    private int mState;

    public LoadMoreFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_load_more_footer, this);
        mProgress = findViewById(R.id.load_more_progress);
        mText = (TextView) findViewById(R.id.load_more_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any other state do nothing, and canRetry lets the listener refuse a
                // retry even in the error state.
                if (mState == STATE_ERROR && mOnRetryListener != null && mOnRetryListener.canRetry()) {
                    mOnRetryListener.onRetry();
                }
            }
        });
        // Runs last because setState reads mProgress and mText, which are only found above.
        setState(STATE_NORMAL);
    }

    @Override
    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    @Override
    public boolean canLoadMore() {
        // True in the normal and error states, so a caller that checks this asks for no page while
        // one is loading or after the end was reached.
        return mState != STATE_LOADING && mState != STATE_NO_MORE;
    }

    @Override
    public void showLoading() {
        setState(STATE_LOADING);
    }

    @Override
    public void showNormal() {
        setState(STATE_NORMAL);
    }

    @Override
    public void showNoMore() {
        setState(STATE_NO_MORE);
    }

    @Override
    public void showError() {
        setState(STATE_ERROR);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        mState = state;
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_LOADING:
                mText.setText(R.string.view_loading);
                mText.setTextColor(0xFF666666);
                break;
            case STATE_NO_MORE:
                mText.setText(R.string.view_load_no_more);
                mText.setTextColor(0xFF999999);
                break;
            case STATE_ERROR:
                mText.setText(R.string.view_load_failed);
                mText.setTextColor(0xFFD9453B);
                break;
            default:
                mText.setText(R.string.view_load_more);
                mText.setTextColor(0xFF666666);
                break;
        }
    }
}

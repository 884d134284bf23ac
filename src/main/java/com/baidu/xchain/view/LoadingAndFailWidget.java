/*
 * Covers the content area and maps the LoadingTrigger callbacks onto four states. onRequest shows
 * the spinner, onSuccess hides the whole widget, and onEmpty and onFailed show a message. setState
 * is the single place that changes visibility and text, so getState returns the state of the last
 * call. A tap retries through the Retryable only in the failed state.
 */
package com.baidu.xchain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.cf.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.cf.card.base.recyclerview.Retryable;
import com.baidu.xchain.R;

/**
 * Covers the content while it loads, when it is empty and when it failed; a tap on the failure
 * text retries. Hidden while the content shows.
 */
public class LoadingAndFailWidget extends FrameLayout implements LoadingTrigger {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_EMPTY = 3;

    private final View mProgress;
    private final TextView mMessageText;
    private Retryable mRetryable;
    private int mState;

    public LoadingAndFailWidget(Context context) {
        this(context, null);
    }

    public LoadingAndFailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading_fail_widget, this);
        mProgress = findViewById(R.id.loading_fail_progress);
        mMessageText = (TextView) findViewById(R.id.loading_fail_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the list footer there is no canRetry check: any tap while failed retries
                // when a Retryable is set.
                if (mState == STATE_FAILED && mRetryable != null) {
                    mRetryable.retry();
                }
            }
        });
        // Starts hidden; setState must run after the two views are found because it touches both.
        setState(STATE_CONTENT);
    }

    @Override
    public void setRetryable(Retryable retryable) {
        mRetryable = retryable;
    }

    @Override
    public void onRequest() {
        setState(STATE_LOADING);
    }

    @Override
    public void onSuccess() {
        setState(STATE_CONTENT);
    }

    @Override
    public void onEmpty() {
        setState(STATE_EMPTY);
    }

    @Override
    public void onFailed(int errorCode) {
        setState(STATE_FAILED);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        mState = state;
        // The widget itself is GONE only in the content state, so in loading, failed, empty and
        // any unknown value it stays over the content.
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_LOADING:
                mMessageText.setText(R.string.view_loading);
                mMessageText.setTextColor(0xFF666666);
                break;
            case STATE_FAILED:
                mMessageText.setText(R.string.view_load_failed);
                mMessageText.setTextColor(0xFFD9453B);
                break;
            case STATE_EMPTY:
                mMessageText.setText(R.string.view_load_empty);
                mMessageText.setTextColor(0xFF999999);
                break;
            // The content state leaves the message as it was, which is not seen because the widget
            // is hidden.
            default:
                break;
        }
    }
}

package com.baidu.xchain.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.xchain.R;

/**
 * Tells the user that the account is restricted. One dialog is kept for the activity that last
 * asked for it.
 */
public class UnusualAccountDialog extends FramelessDialog {

    private static UnusualAccountDialog sInstance;

    private final Context mContext;

    /**
     * Identity comparison: asking again from the same context returns the same dialog, so two
     * requests do not stack two dialogs.
     */
    public static synchronized UnusualAccountDialog getInstance(Context context) {
        // The dialog needs the asking activity's window, so a new activity gets a new dialog.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new UnusualAccountDialog(context);
        }
        return sInstance;
    }

    private UnusualAccountDialog(Context context) {
        super(context, R.layout.view_confirm_dialog_layout, Gravity.CENTER);
        // Keep the context exactly as passed; getInstance compares against it. Dialog's
        // getContext() returns a wrapper, not this object.
        mContext = context;
        ((TextView) findViewById(R.id.confirm_dialog_title)).setText(R.string.view_unusual_account_title);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(R.string.view_unusual_account_message);
        // Only the ok button stays, and it just closes the dialog.
        findViewById(R.id.confirm_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.confirm_dialog_divider).setVisibility(View.GONE);
        TextView confirm = (TextView) findViewById(R.id.confirm_dialog_ok);
        confirm.setText(R.string.view_unusual_account_ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

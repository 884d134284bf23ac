/*
 * Fills the shared confirm layout with sign-out wording and wires its two buttons: OK closes the
 * dialog and then calls the listener, and Cancel cancels it. The frameless base also lets a tap
 * outside cancel, so only the OK button reaches onConfirm.
 */
package com.baidu.xchain.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.xchain.R;

/**
 * Asks whether to sign out; confirming tells the listener.
 */
public class LogoutDialog extends FramelessDialog {

    /**
     * Told when the user confirms signing out.
     */
    public interface LogoutListener {
        void onConfirm();
    }

    /**
     * May stay null; confirming then only closes the dialog.
     */
    private LogoutListener mListener;

    public LogoutDialog(Context context) {
        super(context, R.layout.view_confirm_dialog_layout, Gravity.CENTER);
        ((TextView) findViewById(R.id.confirm_dialog_title)).setText(R.string.view_logout_title);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(R.string.view_logout_message);
        TextView confirm = (TextView) findViewById(R.id.confirm_dialog_ok);
        confirm.setText(R.string.logout);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closed when onConfirm runs.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        // Uses cancel rather than dismiss, so a cancel listener set on the dialog is told, the
        // same as for a tap outside.
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setListener(LogoutListener listener) {
        mListener = listener;
    }
}

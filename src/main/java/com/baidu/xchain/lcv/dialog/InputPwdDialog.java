/*
 * Shows a password dialog that displays the masked payee address and waits for PayEditText to
 * report a full entry. The entry is passed to the listener's validate. If it passes, the listener
 * gets onSuccess and the dialog dismisses. If it fails, the notice view is shown and the dialog
 * stays open. Closing by the close button, back key or an outside touch goes through cancel(),
 * which reaches the listener's onCancel. Until setListener is called, validate returns false, so
 * every entry shows the notice.
 */
package com.baidu.xchain.lcv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xchain.lcv.R;
import com.baidu.xchain.lcv.util.StringUtils;
import com.baidu.xchain.lcv.view.PayEditText;

/**
 * 输入密码弹窗
 */
public class InputPwdDialog extends Dialog {

    /**
     * The default listener is a no-op that rejects every password, so the field is never null;
     * setListener replaces it only with a non-null listener.
     */
    private InputPwdListener listener = new InputPwdListener() {
        @Override
        public boolean validate(String password) {
            return false;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess() {

        }
    };

    public InputPwdDialog(Context context, String filterAddress) {
        this(context, R.style.libui_BDTheme_Dialog_Noframe, filterAddress);
    }

    public InputPwdDialog(Context context, int themeResId, String filterAddress) {
        super(context, themeResId);

        setContentView(R.layout.input_pwd_dialog_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        final TextView notice = (TextView) findViewById(R.id.notice);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so that the cancel listener below runs
                // and the listener receives onCancel.
                cancel();
            }
        });

        TextView textView = (TextView) findViewById(R.id.payaddress);
        // filterAddress must be non-null, because maskAddress reads its length.
        textView.setText(getContext().getString(R.string.payaddress) + StringUtils.maskAddress(filterAddress));

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        PayEditText payEditText = (PayEditText) findViewById(R.id.password);
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                if (!listener.validate(password)) {
                    // 密码错误，提示密码错误
                    notice.setVisibility(View.VISIBLE);
                } else {
                    // 密码正确，调用回调正常逻辑
                    listener.onSuccess();
                    // dismiss() does not run the cancel listener, so a successful entry reports
                    // only onSuccess and never onCancel.
                    dismiss();
                }
            }
        });
    }

    public void setListener(InputPwdListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface InputPwdListener {
        void onSuccess();
        boolean validate(String password);
        void onCancel();
    }
}

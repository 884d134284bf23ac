/*
 * Runs a two-step set-password dialog. The first complete entry is stored, the title changes to
 * ask again, and the field is cleared. The second entry is compared with the first. On a match,
 * the listener receives onConfirm with the password and the dialog dismisses. On a mismatch, the
 * notice view is shown and the stored first password is kept, so later entries are still compared
 * with it. Closing by the close button, back key or an outside touch goes through cancel() to the
 * listener's onCancel. The listener is a no-op until setListener supplies a non-null one.
 */
package com.baidu.xchain.lcv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xchain.lcv.R;
import com.baidu.xchain.lcv.view.PayEditText;

/**
 * 设置密码弹窗
 */
public class SetPwdDialog extends Dialog {

    /**
     * A no-op default, so the callbacks below never need a null check; setListener ignores null.
     */
    private SetPwdListener listener = new SetPwdListener() {
        @Override
        public void onConfirm(String password) {

        }

        @Override
        public void onCancel() {

        }
    };

    public SetPwdDialog(Context context) {
        this(context, R.style.libui_BDTheme_Dialog_Noframe);
    }

    public SetPwdDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.set_pwd_dialog_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        final TextView notice = (TextView) findViewById(R.id.notice);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() so the cancel listener fires and onCancel reaches
                // the listener.
                cancel();
            }
        });

        final TextView title = (TextView) findViewById(R.id.title);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        final PayEditText payEditText = (PayEditText) findViewById(R.id.password);
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {

            // This state belongs to the single input watcher of this dialog and is never set back
            // to true. After the first entry, every later entry is treated as the confirmation
            // attempt.
            private boolean firstInput = true;
            private String firstPassword;

            @Override
            public void onInputFinished(String password) {
                if (firstInput) {
                    // 记录第一次输入的密码，切换提示语
                    firstPassword = password;
                    firstInput = false;

                    // Posting runs the title change and clear() after the current input callback
                    // returns. clear() empties the field, which empties the sixth digit view, so
                    // its watcher sees length 0 and no second onInputFinished is raised for the
                    // blank field.
                    title.post(new Runnable() {
                        @Override
                        public void run() {
                            title.setText(R.string.input_pwd_again);
                            payEditText.clear();
                        }
                    });

                } else {
                    // 第二次输入密码
                    if (TextUtils.equals(password, firstPassword)) {
                        // 与第一次密码一致，调用回调，设置密码流程
                        listener.onConfirm(password);
                        // dismiss() does not trigger the cancel listener, so a confirmed password
                        // produces onConfirm only.
                        dismiss();
                    } else {
                        // 与第一次密码不一致，不保存当前密码，并提示错误
                        notice.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setListener(SetPwdListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface SetPwdListener {
        void onConfirm(String password);
        void onCancel();
    }
}

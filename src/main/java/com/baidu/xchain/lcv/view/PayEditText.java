/*
 * Shows a six-digit payment password as six TextViews, all fed from one EditText in the inflated
 * layout. Each change to the EditText text redraws the digit views through setPassword. A watcher
 * on the sixth digit view reports completion when that view gets text while the EditText holds
 * exactly six characters, and passes the full input to the listener. clear() empties the EditText
 * and the digits. The watcher calls that follow see length 0, so no completion is reported.
 */
package com.baidu.xchain.lcv.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xchain.lcv.R;

/**
 * 支付密码输入框
 */
public class PayEditText extends LinearLayout {
    private TextView digitView1;
    private TextView digitView2;
    private TextView digitView3;
    private TextView digitView4;
    private TextView digitView5;
    private TextView digitView6;
    private EditText editText;
    /**
     * Stored because initViews, called from the constructor, needs it to inflate the layout.
     */
    private Context context;

    private OnInputFinishedListener listener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initViews must run before addTextWatchers, because the watchers attach to editText and
        // digitView6, which initViews assigns.
        initViews();
        addTextWatchers();
    }

    private void addTextWatchers() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deletions, is mirrored into the six digit views.
                setPassword(s.toString());
            }
        });

        // The watcher is on the sixth view rather than on editText, so completion is seen only
        // after setPassword has filled the last digit.
        digitView6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 第六个文字输入完成，调用外部接口，通知输入完成
                if (listener != null && editText.getText().length() == 6 && !TextUtils.isEmpty(s.toString())) {
                    // Typing the fifth character sets digit six to "", which fires this watcher
                    // with empty text and is ignored. Typing the sixth character writes digit six
                    // while the length is 6, which fires the listener once. Deleting back to five
                    // clears digit six, so nothing fires.
                    listener.onInputFinished(editText.getText().toString());
                }
            }
        });
    }

    private void initViews() {
        View contentView = View.inflate(context, R.layout.view_pay_edit, null);
        digitView1 = (TextView) contentView.findViewById(R.id.tv_pay1);
        digitView2 = (TextView) contentView.findViewById(R.id.tv_pay2);
        digitView3 = (TextView) contentView.findViewById(R.id.tv_pay3);
        digitView4 = (TextView) contentView.findViewById(R.id.tv_pay4);
        digitView5 = (TextView) contentView.findViewById(R.id.tv_pay5);
        digitView6 = (TextView) contentView.findViewById(R.id.tv_pay6);
        editText = (EditText) contentView.findViewById(R.id.edit);
        // The inflated layout fills this LinearLayout in both directions.
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void clear() {
        // setText("") already triggers the editText watcher, which calls setPassword(""); the call
        // on the next line repeats that reset.
        editText.setText("");
        setPassword("");
    }

    /**
     * The views array has six slots, so str is indexed only up to six characters.
     */
    private void setPassword(String str) {
        int len = str.length();

        TextView[] views = new TextView[] {digitView1, digitView2, digitView3, digitView4, digitView5, digitView6};
        // For example, "123" first blanks views 3 to 5, then writes '1', '2' and '3' into views 0
        // to 2.
        for (int i = len; i < 6; i++) {
            views[i].setText("");
        }
        for (int i = 0; i < len; i++) {
            views[i].setText(new String(new char[] {str.charAt(i)}));
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        // Only one listener is kept; a new call replaces the previous one, and null removes it.
        this.listener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String input);
    }
}

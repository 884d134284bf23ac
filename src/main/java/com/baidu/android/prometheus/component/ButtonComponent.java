/*
 * Renders a Button: onParse reads text, size, color and style from JSON before the base parse
 * finishes, onCreateView applies the styling to each new view, and onBindView sets the text at
 * bind time.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;

import java.util.Map;

import org.json.JSONObject;

public class ButtonComponent extends Component<Button> {

    private String mText;
    private int mTextSize;
    private String mTextColor;
    private String mTextStyle;

    @Override
    public String getName() {
        return "button";
    }

    @Override
    protected Button newView(Context context) {
        return new Button(context);
    }

    @Override
    protected boolean onParse(Context context, JSONObject component, Map<String, Integer> ids) {
        mText = component.optString("text");
        // Size in dp, 12 when absent; applied with COMPLEX_UNIT_DIP.
        mTextSize = component.optInt("text_size", 12);
        mTextColor = component.optString("text_color");
        mTextStyle = component.optString("text_style");
        return super.onParse(context, component, ids);
    }

    @Override
    protected void onCreateView(Context context, Button view) {
        super.onCreateView(context, view);
        // Color.parseColor runs only for a non-empty value; a string it cannot parse throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(mTextColor)) {
            view.setTextColor(Color.parseColor(mTextColor));
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        // optString yields "" for a missing style, so this never sees null; "BOLD" in any case
        // also matches.
        if (mTextStyle.toLowerCase().equals("bold")) {
            view.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    protected void onBindView(Context context, Button target, Bundle params) {
        super.onBindView(context, target, params);
        target.setText(mText);
    }


}

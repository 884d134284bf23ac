/*
 * Reads text attributes from JSON at parse time, applies colour, size and style once when the view
 * is created, and sets the text again on every bind.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Text view with text, size (dp, default 12), colour and an optional bold style taken from JSON.
 */
public class TextViewComponent extends Component<TextView> {

    private String mText;
    private int mTextSize;
    private String mTextColor;
    private String mTextStyle;

    @Override
    public String getName() {
        return "textview";
    }

    @Override
    protected TextView newView(Context context) {
        return new TextView(context);
    }

    @Override
    protected boolean onParse(Context context, JSONObject component, Map<String, Integer> ids) {
        mText = component.optString("text");
        // optInt falls back to 12 when "text_size" is absent or cannot be read as an int;
        // optString gives an empty string for missing keys.
        mTextSize = component.optInt("text_size", 12);
        mTextColor = component.optString("text_color");
        mTextStyle = component.optString("text_style");
        return super.onParse(context, component, ids);
    }

    @Override
    protected void onCreateView(Context context, TextView view) {
        super.onCreateView(context, view);
        if (!TextUtils.isEmpty(mTextColor)) {
            // An empty colour keeps the view's default colour; a string Color.parseColor cannot
            // read throws IllegalArgumentException.
            view.setTextColor(Color.parseColor(mTextColor));
        }
        // The size is in dp, so 12 becomes 24 pixels on a screen of density 2.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        // The match ignores case, so "Bold" and "BOLD" also turn on fake bold; any other value
        // leaves normal weight.
        if (mTextStyle.toLowerCase().equals("bold")) {
            view.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    protected void onBindView(Context context, TextView target, Bundle params) {
        super.onBindView(context, target, params);
        target.setText(mText);
    }
}

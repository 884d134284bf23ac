/*
 * Shows a toast whose text and duration come from its JSON params; bindParams must run before
 * execute, and a missing or empty text makes execute do nothing.
 */
package com.baidu.android.prometheus.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

public class ToastAction implements Action {

    private String text;
    private int duration;

    @Override
    public void execute(Context context, View target, Bundle params) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    @Override
    public void bindParams(JSONObject params) {
        text = params.optString("text");
        // Defaults to Toast.LENGTH_LONG when the key is absent.
        duration = params.optInt("duration", Toast.LENGTH_LONG);
    }
}

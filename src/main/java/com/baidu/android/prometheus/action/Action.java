/*
 * Contract for one runnable step: bindParams stores its JSON settings, then execute acts on the
 * target view.
 */
package com.baidu.android.prometheus.action;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

public interface Action<T extends View> {
    void execute(Context context, T target, Bundle params);
    void bindParams(JSONObject params);
}

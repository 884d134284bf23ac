/*
 * Action typed to ImageView and registered as "image"; both methods have empty bodies, so binding
 * and executing it have no effect.
 */
package com.baidu.android.prometheus.action;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import org.json.JSONObject;

public class ImageViewAction implements Action<ImageView> {
    @Override
    public void execute(Context context, ImageView target, Bundle params) {

    }

    @Override
    public void bindParams(JSONObject params) {

    }
}

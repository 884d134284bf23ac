/*
 * Keeps an image source read from JSON and, each time the view is bound, hands it to the action
 * registered under "image" together with the ImageView, which does the actual loading.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.action.Action;

import java.util.Map;

import org.json.JSONObject;

/**
 * Image view whose picture, the JSON's "src", is loaded by the "image" action at bind time.
 */
public class ImageViewComponent extends Component<ImageView> {

    private String mSrc;
    private Action mImageAction;

    @Override
    public String getName() {
        return "imageview";
    }

    @Override
    protected ImageView newView(Context context) {
        return new ImageView(context);
    }

    @Override
    protected boolean onParse(Context context, JSONObject component, Map<String, Integer> ids) {
        // optString yields an empty string, not null, when "src" is absent.
        mSrc = component.optString("src");
        mImageAction = Prometheus.getInstance().createAction("image");
        return super.onParse(context, component, ids);
    }

    @Override
    protected void onBindView(Context context, ImageView target, Bundle params) {
        super.onBindView(context, target, params);
        // createAction may return null when no "image" action exists; binding then leaves the view
        // without a picture.
        if (mImageAction != null) {
            Bundle bundle = new Bundle();
            bundle.putString("src", mSrc);
            mImageAction.execute(context, target, bundle);
        }
    }
}

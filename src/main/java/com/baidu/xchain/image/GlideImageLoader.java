/*
 * Loads the image from the bundle's "src" string into the given ImageView with Glide, binding the
 * request to that view's lifecycle.
 */
package com.baidu.xchain.image;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.android.prometheus.action.ImageViewAction;
import com.bumptech.glide.Glide;

public class GlideImageLoader extends ImageViewAction {

    @Override
    public void execute(Context context, ImageView imageView, Bundle bundle) {
        Glide.with(imageView)
           .load(bundle.getString("src"))
           .into(imageView);
    }
}

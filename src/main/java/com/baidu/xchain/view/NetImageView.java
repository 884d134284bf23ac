package com.baidu.xchain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads its picture from a URL with Glide.
 */
public class NetImageView extends ImageView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the image at the URL into this view.
     */
    public void loadImage(String url) {
        // Glide.with(this) ties the request to this view's context. into(this) replaces any
        // earlier request for this view, so a reused view never ends up with an older picture.
        Glide.with(this)
                .load(url)
                .into(this);
    }

    /**
     * Loads the image at the URL, showing the placeholder while it loads and when it fails.
     */
    public void loadImage(String url, int placeholderRes) {
        // The same resource is also the error image, so a failed load looks the same as one still
        // in progress.
        Glide.with(this)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(this);
    }
}

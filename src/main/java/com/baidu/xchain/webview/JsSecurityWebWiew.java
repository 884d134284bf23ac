package com.baidu.xchain.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the user agreement page, declared in its layout.
 */
public class JsSecurityWebWiew extends WebView {

    /**
     * Only the constructor used by layout inflation exists. Code that builds this view must pass
     * an AttributeSet or null.
     */
    public JsSecurityWebWiew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

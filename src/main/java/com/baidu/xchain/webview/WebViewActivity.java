package com.baidu.xchain.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;

/**
 * Shows the page at the extra "url" in the wallet bridge web view. The extra "hastitlebar"
 * ("true") shows a title bar with the extra "title", and a share button when the extra
 * "sharerouter" names a route. Back steps back through the page's history, then closes.
 */
public class WebViewActivity extends Activity {

    private XchainBridgeWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_layout);
        mWebView = (XchainBridgeWebView) findViewById(R.id.webview_content);
        mWebView.attachActivity(this);

        final String shareRouter = getIntent().getStringExtra("sharerouter");
        // Only the exact, case-sensitive string "true" shows the title bar. A missing extra hides
        // it.
        boolean hasTitleBar = "true".equals(getIntent().getStringExtra("hastitlebar"));
        findViewById(R.id.webview_titlebar).setVisibility(hasTitleBar ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button takes the same path as system back, stepping through
                // the page history first.
                onBackPressed();
            }
        });
        View shareButton = findViewById(R.id.webview_share);
        // The share button shows only when the route is non-null and non-empty. The listener is
        // set either way, but a gone view takes no taps.
        shareButton.setVisibility(TextUtils.isEmpty(shareRouter) ? View.GONE : View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().route(WebViewActivity.this, shareRouter);
            }
        });

        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed together with the activity, and nothing may use mWebView after
        // this point.
        mWebView.destroy();
        super.onDestroy();
    }
}

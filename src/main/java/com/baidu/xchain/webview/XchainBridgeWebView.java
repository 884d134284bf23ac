package com.baidu.xchain.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.lcv.webview.LightNodeBridgeWebView;

/**
 * The wallet bridge web view, signed in with the current user's token.
 */
public class XchainBridgeWebView extends LightNodeBridgeWebView {

    public XchainBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getBduss() {
        // The token is read on every call rather than kept, so after a sign-in or sign-out the
        // next call gets the current token.
        return AccountManager.getInstance(getContext()).getAccessToken();
    }
}

/*
 * Receives an intent opened from a URI and forwards it to MainActivity when the scheme is "router"
 * and the host is "xexplorer", passing the full URI string and func "router" as extras. The
 * activity finishes itself on every path, including a missing intent, missing data or an unmatched
 * URI.
 */
package com.baidu.xchain.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.baidu.xchain.MainActivity;
import com.baidu.xchain.utils.LogUtils;

/**
 * @Description: 处理url请求
 */
public class UrlHandlerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.logObject(this, "intent is null");
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtils.logObject(this, "uri is null");
            finish();
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // TextUtils.equals accepts a null scheme, which just fails to match.
        if (TextUtils.equals("router", scheme)) {
            routeRequest(host, uri);
        }
        finish();
    }

    /**
     * Any other host, null included, starts nothing.
     */
    private void routeRequest(String host, Uri uri) {
        if ("xexplorer".equals(host)) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("scheme", uri.toString());
            intent.putExtra("func", "router");
            startActivity(intent);
        }
    }
}

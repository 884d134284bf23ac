/*
 * Shows the user-protocol page from a fixed HTTPS address in a WebView and lets the user refuse or
 * agree. The WebViewClient drives the loading and failure widget: loading is set before loadUrl,
 * content on page finish, and failed on a main-frame error, with pageFailed and the retry handler
 * tying those together. Agreeing sends a request to the user_agree URL and marks the account as
 * agreed if the reply says so. The activity closes at once and does not wait for the reply. The
 * active flag keeps the SSL dialog from being built or shown once onDestroy has run.
 */
package com.baidu.xchain.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.card.base.recyclerview.Retryable;
import com.baidu.xchain.R;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.AgreeInfo;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.AppInfoUtils;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.view.LoadingAndFailWidget;
import com.baidu.xchain.webview.JsSecurityWebWiew;

public class UserProlActivity extends Activity implements View.OnClickListener{
    private JsSecurityWebWiew webView;
    private LoadingAndFailWidget failWidget;
    /**
     * True from a main-frame network or HTTP error until retry clears it; while it is set,
     * onPageFinished leaves the failed view in place.
     */
    private boolean pageFailed;
    /**
     * Built on the first SSL error that arrives while active, then reused; dismissed in onDestroy.
     */
    private AlertDialog sslDialog;
    /**
     * Set at the start of onCreate and cleared in onDestroy; SSL handling builds and shows the
     * dialog only while it is true.
     */
    private boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prol_layout);

        webView = (JsSecurityWebWiew) findViewById(R.id.webview);
        failWidget = (LoadingAndFailWidget) findViewById(R.id.failwidget);
        View backlayout = findViewById(R.id.backlayout);
        TextView title = (TextView) findViewById(R.id.title);

        //显示顶部bar和返回按钮
        backlayout.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);

        // Both buttons go to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.refuse).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);

        failWidget.setRetryable(new Retryable() {
            @Override
            public void retry() {
                // pageFailed is cleared before the reload so onPageFinished can show the content
                // again.
                failWidget.setState(LoadingAndFailWidget.STATE_LOADING);
                pageFailed = false;
                webView.reload();
            }
        });

        title.setText(R.string.xchain_acc_create_userproltitle);

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.logObject(UserProlActivity.this, "request:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // An error callback can come before onPageFinished for the same load; the flag
                // stops the error view from being overwritten.
                if (!pageFailed) {
                    failWidget.setState(LoadingAndFailWidget.STATE_CONTENT);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing shows the error view, not one of its sub-resources.
                if (request.isForMainFrame()) {
                    pageFailed = true;
                    failWidget.setState(LoadingAndFailWidget.STATE_FAILED);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // An HTTP error status on the main document counts as a failed page, the same as a
                // network error.
                if (request.isForMainFrame()) {
                    pageFailed = true;
                    failWidget.setState(LoadingAndFailWidget.STATE_FAILED);
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A load with a certificate error is never let through: each one is cancelled at
                // once, and the dialog, with no way to go on, only tells the user. One dialog is
                // built on the first error and reused later.
                handler.cancel();
                if (sslDialog == null) {
                    if (active) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserProlActivity.this);
                        int message = R.string.ssl_certificate_failed;
                        // A primary error not listed here keeps the generic certificate-failed
                        // message. Because the dialog is reused, only the first error's type ever
                        // picks the message.
                        switch (error.getPrimaryError()) {
                            case SslError.SSL_NOTYETVALID:
                                message = R.string.ssl_certificate_not_yet_valid;
                                break;
                            case SslError.SSL_EXPIRED:
                                message = R.string.ssl_certificate_expired;
                                break;
                            case SslError.SSL_IDMISMATCH:
                                message = R.string.ssl_certificate_hostname_mismatch;
                                break;
                            case SslError.SSL_UNTRUSTED:
                                message = R.string.ssl_certificate_not_trusted;
                                break;
                            default:
                                break;
                        }

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismiss only; the load was already cancelled, so there is
                                // nothing to resume.
                                sslDialog.dismiss();
                            }
                        };

                        sslDialog = builder.setTitle(R.string.ssl_certificate_error)
                                .setMessage(message)
                                .setNegativeButton(R.string.cancel, listener).create();
                    }
                }

                // isShowing prevents a second show while the dialog is already up; an exception
                // from show is printed and dropped so the callback returns normally.
                if (sslDialog != null && !sslDialog.isShowing() && active) {
                    try {
                        sslDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();

                // Web links stay in the WebView, since the default handling returns false and lets
                // it load them.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // router URIs go to the app Router with this activity as context, and the WebView
                // does not load them.
                if ("router".equals(scheme)) {
                    Router.getInstance().route(UserProlActivity.this, uri.toString());
                    return true;
                }

                // Any other scheme, such as tel or mailto, is offered to the system with
                // ACTION_VIEW. A failure, such as no app matching, is printed and dropped. True is
                // returned either way, so the WebView never loads these URIs itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return true;
            }
        };

        webView.setWebViewClient(client);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        // Mixed-content mode exists from Lollipop on; NEVER_ALLOW stops the HTTPS page from
        // loading plain-HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 处理web页面下载请求
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // As for links, a download that no installed app can open is caught.
                try {
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Loading is shown before the load starts; onPageFinished or an error callback then moves
        // the widget on.
        failWidget.setState(LoadingAndFailWidget.STATE_LOADING);

        // The query carries the app version code and the platform type; for example, a version
        // code of 25 gives "...&ver=25&platform_type=android".
        String url = "https://portal.example/xexplorer/api/endserver?action=userprotocol" +
                "&ver=" + AppInfoUtils.getVersionCode(getApplicationContext()) +
                "&platform_type=android";
        webView.loadUrl(url);

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Steps back through the WebView history first; only when there is none does it close with the
     * slide animation. Both the top-bar back layout and the system back key come here.
     */
    void goBack() {
        LogUtils.logObject(this, "goBack()");
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * active is cleared first so that any later SSL callback builds and shows no dialog; the
     * dialog is dismissed before the WebView is destroyed.
     */
    @Override
    protected void onDestroy() {
        active = false;
        if (sslDialog != null) {
            sslDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse:
                closeActivity();
                break;
            case R.id.agree:
                // The request runs on its own, and closeActivity follows right after execute
                // without waiting. Success marks the account as agreed only when isIsuserAgree is
                // true. A failure is only logged, so nothing is marked.
                new ObjectRequest(getApplicationContext(), DefaultConfigURL.getInstance(getApplicationContext()).getUrl("user_agree"), new RequestCallback<AgreeInfo>() {
                    @Override
                    public void onFailure() {
                        LogUtils.logClass(UserProlActivity.class, "onFail");
                    }

                    @Override
                    public void onSuccess(boolean hasNextPage, AgreeInfo agreeInfo) {
                        if (agreeInfo.isIsuserAgree()) {
                            AccountManager.getInstance(getApplicationContext()).markAgreed();
                        }
                        LogUtils.logClass(UserProlActivity.class, "agree is on succeed");
                    }
                }).execute();
                closeActivity();
                break;
        }
    }

    /**
     * overridePendingTransition is called right after finish so the slide animation applies to
     * this close.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}

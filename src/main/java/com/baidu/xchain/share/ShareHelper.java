/*
 * Builds a ShareContent from a title, description and icon URL, stamps it with a fixed string and
 * the target URL, and hands it to SocialShare together with the activity's decor view, the light
 * theme and a listener. The listener is created from the application context, and its callbacks
 * report the outcome with short toasts.
 */
package com.baidu.xchain.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.d;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.xchain.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareHelper {
    /**
     * A null or empty prefix leaves the content as prepareContent set it; otherwise the prefix is
     * parsed as a Uri and set on the content before it is handed off.
     */
    public static void share(Activity activity, String targetUrl, String title, String desc, String iconUrl, String prefix) {
        ShareContent shareContent = new ShareContent(title, desc, iconUrl);
        prepareContent(shareContent, targetUrl);
        if (!TextUtils.isEmpty(prefix)) {
            shareContent.a(Uri.parse(prefix));
        }
        SocialShare.b(activity).a(activity.getWindow().getDecorView(),
                shareContent, SocialShare.Theme.LIGHT, createShareListener(activity.getApplicationContext(), shareContent));
    }

    /**
     * The three no-exception `a` callbacks show the completion toast, `b` shows nothing, and the
     * exception callback prints the stack trace and shows the failure toast; every callback then
     * calls onShareDone.
     */
    private static d createShareListener(Context context, ShareContent content) {
        return new d() {
            @Override
            public void a(JSONObject jsonObject) {
                Toast.makeText(context, R.string.share_complete, Toast.LENGTH_SHORT).show();
                onShareDone();
            }

            @Override
            public void a(JSONArray jsonArray) {
                Toast.makeText(context, R.string.share_complete, Toast.LENGTH_SHORT).show();
                onShareDone();
            }

            @Override
            public void a() {
                Toast.makeText(context, R.string.share_complete, Toast.LENGTH_SHORT).show();
                onShareDone();
            }

            @Override
            public void b() {
                onShareDone();
            }

            @Override
            public void a(BaiduException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                onShareDone();
            }

            private void onShareDone() {
            }
        };
    }

    /**
     * Passes a fixed string to f and the target URL to g; share calls this before the optional
     * prefix is applied.
     */
    private static void prepareContent(ShareContent content, String target) {
        content.f("101075");
        content.g(target);
    }
}

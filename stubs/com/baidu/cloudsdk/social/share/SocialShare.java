package com.baidu.cloudsdk.social.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.d;

/**
 * Stand-in for the maker's share SDK (com.baidu.cloudsdk.social.share.SocialShare), under the
 * names ShareHelper calls. Plain: hands the title, text and link to Android's share sheet and
 * reports completion.
 */
public class SocialShare {
    private static SocialShare sInstance;

    /**
     * The look of the share panel.
     */
    public enum Theme {
        LIGHT
    }

    /**
     * The shared instance.
     */
    public static synchronized SocialShare b(Context context) {
        if (sInstance == null) {
            sInstance = new SocialShare();
        }
        return sInstance;
    }

    /**
     * Opens the share sheet from {@code anchor}'s screen and reports to {@code listener}.
     */
    public void a(View anchor, ShareContent content, Theme theme, d listener) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                .putExtra(Intent.EXTRA_TEXT, content.getText());
        Intent chooser = Intent.createChooser(send, content.getTitle());
        Context context = anchor.getContext();
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            listener.a(new BaiduException(e.getMessage()));
            return;
        }
        listener.a();
    }
}

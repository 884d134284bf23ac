package com.baidu.cloudsdk.social.share;

import android.net.Uri;

/**
 * Stand-in for the maker's share SDK (com.baidu.cloudsdk.social.share.ShareContent), under the
 * names ShareHelper calls: what is shared (title, text, link). The share sheet takes no image or
 * source, so those are accepted and not kept.
 */
public class ShareContent {
    private final String mTitle;
    private final String mContent;
    private Uri mLinkPrefix;
    private String mLinkUrl;

    public ShareContent(String title, String content, String imageUri) {
        mTitle = title;
        mContent = content;
    }

    /**
     * Sets the prefix put before the link.
     */
    public void a(Uri linkPrefix) {
        mLinkPrefix = linkPrefix;
    }

    /**
     * Sets the app's share source value.
     */
    public void f(String source) {
    }

    /**
     * Sets the link that is shared.
     */
    public void g(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    String getTitle() {
        return mTitle;
    }

    /**
     * The shared text: the content followed by the link (with its prefix when one is set).
     */
    String getText() {
        StringBuilder text = new StringBuilder();
        if (mContent != null) {
            text.append(mContent);
        }
        String link = (mLinkPrefix != null ? mLinkPrefix.toString() : "") + (mLinkUrl != null ? mLinkUrl : "");
        if (link.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(link);
        }
        return text.toString();
    }
}

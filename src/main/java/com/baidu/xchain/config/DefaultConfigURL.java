/*
 * Process-wide BaseConfigURL whose endpoint map comes from UrlInjection; getInstance is
 * synchronized, so concurrent first calls still build only one instance.
 */
package com.baidu.xchain.config;

import android.content.Context;

public final class DefaultConfigURL extends BaseConfigURL {
    private DefaultConfigURL(Context context) {
        super(context, new UrlInjection(context));
    }

    private static DefaultConfigURL instance;

    public synchronized static DefaultConfigURL getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultConfigURL(context.getApplicationContext());
        }
        return instance;
    }
}

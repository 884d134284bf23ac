/*
 * Holds the server base URL and a map from keys to API endpoint URLs. The map comes from an
 * Injection at construction. The static base URL is built on first use, either from a stored test
 * address or from the default scheme and host, and is then cached for the life of the process.
 */
package com.baidu.xchain.config;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.baidu.xchain.utils.SettingsPreferences;

import java.util.HashMap;

@Keep
public abstract class BaseConfigURL {

    private static boolean useHttps = true;
    private static final String BASE_PATH = "/xexplorer/api/endserver?";

    private static String SERVER_ADDRESS = "xchain.example";
    private static String serverBaseUrl;

    private HashMap<String, String> mUrls;
    private Context mContext;

    public BaseConfigURL(Context context, Injection injection) {
        mContext = context.getApplicationContext();
        mUrls = injection.init();
    }

    /**
     * Returns null for a key that the injected map does not contain.
     */
    public String getUrl(String key) {
        return mUrls.get(key);
    }

    public static String getServerAddress(Context context) {
        // Once built, the value stays in a static field, so a later change to
        // "test_server_address" takes effect only after the process restarts.
        if (TextUtils.isEmpty(serverBaseUrl)) {
            String address = SettingsPreferences.getInstance(context).getString("test_server_address", (useHttps ? "https://" : "http://") + SERVER_ADDRESS);
            StringBuilder sb = new StringBuilder();
            sb.append(address).append(BASE_PATH);
            serverBaseUrl = sb.toString();
        }
        return serverBaseUrl;
    }
}

/*
 * Builds request parameters and a signature, and gathers small device helpers. getCommonParams
 * gathers the token, version and platform. buildSignedQuery hashes common and extra parameters in
 * key order. appendParams URL-encodes pairs onto a URL. The remaining methods wrap package,
 * gallery, version and locale lookups.
 */
package com.baidu.xchain.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.android.prometheus.DisplayUtils;
import com.baidu.xchain.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters and signing, plus small device helpers.
 */
public class NetworkUtils {

    /**
     * Sent with every request: the signed-in user's token (left out when signed out), the app's
     * version code and the platform.
     */
    public static Map<String, String> getCommonParams(Context context) {
        // A new map is built on each call, so callers may add to it without affecting other
        // requests.
        Map<String, String> params = new HashMap<>();
        String token = AccountManager.getInstance(context).getAccessToken();
        if (token != null) {
            params.put("access_token", token);
        }
        params.put("version_code", String.valueOf(AppInfoUtils.getVersionCode(context)));
        params.put("platform_type", "android");
        return params;
    }

    /**
     * The sign: lower-case hex MD5 of the UTF-8 text "k1=v1&k2=v2..." over all common and extra
     * parameters sorted by key (a null value counts as "").
     */
    public static String buildSignedQuery(Map<String, String> common, Map<String, String> extra) {
        // TreeMap orders keys by their UTF-16 char values, so uppercase sorts before lowercase,
        // and a null key throws. Because putAll runs second, extra wins when the same key is in
        // both maps.
        TreeMap<String, String> sorted = new TreeMap<>(common);
        sorted.putAll(extra);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values go in raw, not URL-encoded. For example, {b=2, a=1} is hashed as
            // "a=1&b=2".
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads back
            // any leading zeros the number drops, which always gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are present on every Java platform, so this path is not expected; the
            // error is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            sb.append(urlEncode(e.getKey())).append('=').append(urlEncode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * A null value becomes empty text. URLEncoder does form encoding, so a space becomes '+'.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this returns the value unencoded only in theory.
            return value;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Opens the package's launcher screen; false when it is not installed.
     */
    public static boolean launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This lookup returns null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each save its own name, which is used as both title and
        // description.
        String title = "xchain_" + System.currentTimeMillis();
        // insertImage returns the new image's URI as text, or null when the insert fails.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title) != null;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package info cannot be found.
            return "";
        }
    }

    public static boolean isChineseLocale(Context context) {
        // Only the language code is compared, so zh-CN and zh-TW both count.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}

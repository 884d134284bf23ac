package com.baidu.xchain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

/**
 * The app's version and window helpers.
 */
public class AppInfoUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get 0 when the package is not found.
            return 0;
        }
    }

    /**
     * Colours come from a route, so the leading "#" may be left out ("ffffff").
     */
    public static void setStatusBarColor(Activity activity, String color) {
        // Setting the status bar colour needs API 21; older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null colour throws at startsWith; an unknown colour makes Color.parseColor throw
            // IllegalArgumentException.
            activity.getWindow().setStatusBarColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        }
    }
}

package com.baidu.xchain.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from string resources.
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        // Must be called on a thread with a Looper, normally the UI thread.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Reports whether the caller runs on the main thread's looper.
 */
package com.baidu.appsearch.phdatabase.util;

import android.os.Looper;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

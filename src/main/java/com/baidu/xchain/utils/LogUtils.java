package com.baidu.xchain.utils;

import android.util.Log;

/**
 * The app's logger: each message is tagged with the class, object or name it comes from.
 */
public class LogUtils {

    /**
     * Debug level, tagged with the simple class name; cls must not be null.
     */
    public static void logClass(Class cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void logObject(Object obj, String msg) {
        // The tag comes from the runtime class, so a subclass logs under its own name; obj must
        // not be null.
        Log.d(obj.getClass().getSimpleName(), msg);
    }

    public static void logObjectInfo(Object obj, String msg) {
        Log.i(obj.getClass().getSimpleName(), msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}

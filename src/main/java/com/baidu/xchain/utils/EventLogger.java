package com.baidu.xchain.utils;

import android.content.Context;

/**
 * The app's event log: each event is one line in the log.
 */
public class EventLogger {
    private static EventLogger instance;

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(String event) {
        LogUtils.logInfo("EventLogger", event);
    }

    public void logEventWithArgs(String event, String args) {
        // Event and args are joined with one space.
        LogUtils.logInfo("EventLogger", event + " " + args);
    }
}

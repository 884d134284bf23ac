package com.baidu.lc;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's update SDK (com.baidu.lc.UpdateChecker). Plain: there is no update
 * service here, so the installed version is the latest; a visible check tells the user so, a
 * silent one says nothing.
 */
public class UpdateChecker {
    private static UpdateChecker sInstance;

    public static synchronized UpdateChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateChecker();
        }
        return sInstance;
    }

    public void checkUpdate(Activity activity, boolean visible) {
        if (visible) {
            Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the shared instance; the next getInstance makes a new one.
     */
    public void release() {
        synchronized (UpdateChecker.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}

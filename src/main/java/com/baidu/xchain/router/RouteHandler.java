/*
 * Handles one router path; returning true stops Router offering it further.
 */
package com.baidu.xchain.router;

import android.content.Context;

import java.util.Map;

public interface RouteHandler {
    boolean handle(Context context, String path, Map<String, String> params);
}

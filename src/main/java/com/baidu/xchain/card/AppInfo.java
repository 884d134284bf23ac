package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * One app on the app cards: opened by package, else routed to jumpUrl.
 */
public class AppInfo implements Info {
    private String name;
    private String icon;
    private String packagename;
    /**
     * Used when the app cannot be opened by packagename.
     */
    private String jumpUrl;
    private String fParam;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getfParam() {
        return fParam;
    }
}

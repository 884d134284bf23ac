package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

import java.util.List;

/**
 * Data of the app cards (types 2 and 8).
 */
public class AppCardInfo implements Info {
    private List<AppInfo> appInfos;

    /**
     * Null unless filled in; this class never sets it.
     */
    public List<AppInfo> getAppInfos() {
        return appInfos;
    }
}

/*
 * Data for the account-registration container; parsing ignores the JSON and always returns a new
 * empty instance.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.module.Info;

import org.json.JSONObject;

public class XchainAccRegisterInfo implements Info {
    public static XchainAccRegisterInfo parseFromJson(JSONObject object) {
        return new XchainAccRegisterInfo();
    }
}

/*
 * Serializable model carrying two flags, whether the user is logged in and whether the agreement
 * was accepted, each with a getter and setter.
 */
package com.baidu.xchain.module;

public class AgreeInfo implements Info{

    private boolean isUserLogin;
    private boolean isuserAgree;  //是否同意超级链协议

    public boolean isUserLogin() {
        return isUserLogin;
    }

    public void setUserLogin(boolean userLogin) {
        isUserLogin = userLogin;
    }

    public boolean isIsuserAgree() {
        return isuserAgree;
    }

    public void setIsuserAgree(boolean isuserAgree) {
        this.isuserAgree = isuserAgree;
    }
}

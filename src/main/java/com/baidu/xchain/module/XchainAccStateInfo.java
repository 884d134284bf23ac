/*
 * Serializable snapshot of account state: login, real-name verification, chain address, agreement,
 * and whether the account is flagged unusual. It has only getters and setters. The booleans
 * default to false and the address to null, so a fresh instance reads as logged out, unverified,
 * not agreed and not unusual.
 */
package com.baidu.xchain.module;

/**
 * 描述：账号状态信息
 */

public class XchainAccStateInfo implements Info{
    private boolean isUserLogin;  //用户是否登录百度账号
    private boolean userVerified; //是否实名认证
    private String userAddress;  //超级链地址
    private boolean isAgree; //是否同意超级链协议
    private boolean unusualAccount; //账号是否异常

    public boolean isUserLogin() {
        return isUserLogin;
    }

    public void setUserLogin(boolean userLogin) {
        isUserLogin = userLogin;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public boolean isUnusualAccount() {
        return unusualAccount;
    }

    public void setUnusualAccount(boolean unusualAccount) {
        this.unusualAccount = unusualAccount;
    }
}

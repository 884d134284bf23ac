/*
 * Serializable model of the current identity: a login flag, an avatar, a chain address, a second
 * icon, an asset value and two more string fields. It has only getters and setters, and every
 * string stays null until its setter runs.
 */
package com.baidu.xchain.module;

/**
 * 描述：当前身份信息
 */

public class XchainAccountInfo implements Info{
    private boolean isUserLogin; //用户是否登录百度账号
    private String userIcon; //超级链用户头像
    private String address; //超级链地址
    private String beibeiIcon; //被被头像
    /**
     * Held as a String, so no numeric format or range is enforced here.
     */
    private String  asset; //资产
    private String bcname;
    private String assetUrl;

    public boolean isUserLogin() {
        return isUserLogin;
    }

    public void setUserLogin(boolean userLogin) {
        isUserLogin = userLogin;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeibeiIcon() {
        return beibeiIcon;
    }

    public void setBeibeiIcon(String beibeiIcon) {
        this.beibeiIcon = beibeiIcon;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getBcname() {
        return bcname;
    }

    public void setBcname(String bcname) {
        this.bcname = bcname;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }
}

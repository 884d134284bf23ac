/*
 * Data for types 6 and 7, filled by Gson from JSON keys that equal the field names. It holds seven
 * strings with plain getters and setters. A key that is missing from the JSON leaves its field
 * null.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * @description : 解析对应card数据，封装成对应的InformationCardInfo对象
 */

public class InformationCardInfo implements Info {
    private String aLogo;
    private String aTitle;
    private String aFrom;
    private String aDate;
    private String aLink;
    private String aShareLink;
    private String updateTime;

    public String getaLogo() {
        return aLogo;
    }

    public void setaLogo(String aLogo) {
        this.aLogo = aLogo;
    }

    public String getaTitle() {
        return aTitle;
    }

    public void setaTitle(String aTitle) {
        this.aTitle = aTitle;
    }

    public String getaFrom() {
        return aFrom;
    }

    public void setaFrom(String aFrom) {
        this.aFrom = aFrom;
    }

    public String getaDate() {
        return aDate;
    }

    public void setaDate(String aDate) {
        this.aDate = aDate;
    }

    public String getaLink() {
        return aLink;
    }

    public void setaLink(String aLink) {
        this.aLink = aLink;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getaShareLink() {
        return aShareLink;
    }

    public void setaShareLink(String aShareLink) {
        this.aShareLink = aShareLink;
    }
}

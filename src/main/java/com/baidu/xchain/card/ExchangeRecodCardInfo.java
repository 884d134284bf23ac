/*
 * Plain data holder that CardFactory fills with Gson for type 10. Gson sets the private fields by
 * name, so each JSON key must equal a field name exactly, such as "sellBcIcon". The getters and
 * setters pass values through with no checks or conversion. Every value is a String, including the
 * color, time and fee, so any parsing is left to the code that reads them.
 */
package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

public class ExchangeRecodCardInfo implements Info {

    private String statusDesc;
    private String statusColor;
    private String status;

    private String sellBcIcon;
    private String buyBcIcon;

    private String sellTime;
    private String sellInfo;
    private String sellNameInfo;
    private String sellFee;
    /**
     * The JSON key must be "selee" as written, or Gson leaves this field null.
     */
    private String selee;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSellFee() {
        return sellFee;
    }

    public void setSellFee(String sellFee) {
        this.sellFee = sellFee;
    }

    public String getSelee() {
        return selee;
    }

    public void setSelee(String selee) {
        this.selee = selee;
    }

    public String getSellBcIcon() {
        return sellBcIcon;
    }

    public void setSellBcIcon(String sellBcIcon) {
        this.sellBcIcon = sellBcIcon;
    }

    public String getBuyBcIcon() {
        return buyBcIcon;
    }

    public void setBuyBcIcon(String buyBcIcon) {
        this.buyBcIcon = buyBcIcon;
    }

    public String getSellInfo() {
        return sellInfo;
    }

    public void setSellInfo(String sellInfo) {
        this.sellInfo = sellInfo;
    }

    public String getSellNameInfo() {
        return sellNameInfo;
    }

    public void setSellNameInfo(String sellNameInfo) {
        this.sellNameInfo = sellNameInfo;
    }

    public String getSellTime() {
        return sellTime;
    }

    public void setSellTime(String sellTime) {
        this.sellTime = sellTime;
    }
}

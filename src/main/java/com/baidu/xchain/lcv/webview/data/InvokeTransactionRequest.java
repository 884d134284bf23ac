/*
 * Holds a transfer that a web page asks for: the chain name, the receiving address, a whole-number
 * amount and fee, and a note. It has only getters, and nothing in it sets the fields.
 */
package com.baidu.xchain.lcv.webview.data;

/**
 * InvokeTransactionRequest<br/>
 * 页面发起的转账：链名、收款地址、金额、手续费和备注。
 */
public class InvokeTransactionRequest {

    private String bcname;
    private String to;
    /**
     * The amount and fee are ints, so a fractional value cannot be held here.
     */
    private int amount;
    private int fee;
    private String desc;

    public String getBcname() {
        return bcname;
    }

    public String getTo() {
        return to;
    }

    public int getAmount() {
        return amount;
    }

    public int getFee() {
        return fee;
    }

    public String getDesc() {
        return desc;
    }

}

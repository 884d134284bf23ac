/*
 * Holds a wallet account's address, JSON-encrypted private key and encrypted mnemonic, built from
 * a JSON object by fromJson. The mnemonic has a setter but no getter, so outside code can read it
 * only through toString.
 */
package com.baidu.xchain.lcv.model;

import org.json.JSONObject;

/**
 * 钱包账户
 */
public class Account {
    private String address;
    private String jsonEncryptedPrivateKey;
    private String encryptedMnemonic;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJsonEncryptedPrivateKey() {
        return jsonEncryptedPrivateKey;
    }

    public void setJsonEncryptedPrivateKey(String jsonEncryptedPrivateKey) {
        this.jsonEncryptedPrivateKey = jsonEncryptedPrivateKey;
    }

    public void setEncryptedMnemonic(String encryptedMnemonic) {
        this.encryptedMnemonic = encryptedMnemonic;
    }

    /**
     * A null json gives an Account whose three fields are all null. A missing key gives an empty
     * string, because optString falls back to "".
     */
    public static Account fromJson(JSONObject json) {
        Account account = new Account();
        if (json != null) {
            account.setAddress(json.optString("address"));
            account.setJsonEncryptedPrivateKey(json.optString("jsonEncryptedPrivateKey"));
            account.setEncryptedMnemonic(json.optString("encryptedMnemonic"));
        }
        return account;
    }

    @Override
    public String toString() {
        // The text includes both encrypted values in full, not just the address.
        return "Account{" +
                "address='" + address + '\'' +
                ", jsonEncryptedPrivateKey='" + jsonEncryptedPrivateKey + '\'' +
                ", encryptedMnemonic='" + encryptedMnemonic + '\'' +
                '}';
    }
}

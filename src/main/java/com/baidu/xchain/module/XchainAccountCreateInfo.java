/*
 * Carries the server's answer to creating an account: the haveRegister flag, the chain address and
 * the mnemonic, each read through a getter.
 */
package com.baidu.xchain.module;

/**
 * Answer to creating the user's chain account.
 */
public class XchainAccountCreateInfo implements Info {
    private boolean haveRegister;
    private String address;
    private String mnemonic;

    public boolean isHaveRegister() {
        return haveRegister;
    }

    public String getAddress() {
        return address;
    }

    public String getMnemonic() {
        return mnemonic;
    }
}

/*
 * Pairs a text with a boolean, both set in the constructor; only the boolean has a getter, so the
 * text cannot be read from outside.
 */
package com.baidu.xchain.params;

public class FlagParam {

    private String text;

    private boolean enabled;

    public FlagParam(String text, boolean enabled) {
        this.enabled = enabled;
        this.text = text;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

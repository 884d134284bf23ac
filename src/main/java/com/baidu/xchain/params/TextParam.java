/*
 * Immutable wrapper for one String, set once in the constructor; a null value is stored as given.
 */
package com.baidu.xchain.params;

/**
 * description: 一个String
 */

public class TextParam {

    private String value;

    public TextParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

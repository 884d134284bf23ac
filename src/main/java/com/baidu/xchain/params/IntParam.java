/*
 * Immutable wrapper for one int count, set once in the constructor.
 */
package com.baidu.xchain.params;

public class IntParam {
    private int count;

    public IntParam(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

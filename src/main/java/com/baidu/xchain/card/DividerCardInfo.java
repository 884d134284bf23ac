package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

/**
 * Data of the divider card (type 22): height in dp, colour as hex without "#".
 */
public class DividerCardInfo implements Info {
    private int height;
    /**
     * Has no leading "#", so prepend one before Color.parseColor: "ff0000" becomes "#ff0000".
     */
    private String color;

    public int getHeight() {
        return height;
    }

    public String getColor() {
        return color;
    }
}

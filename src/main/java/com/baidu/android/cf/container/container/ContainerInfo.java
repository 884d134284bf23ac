package com.baidu.android.cf.container.container;

/**
 * What a container component is built from: its type code and the data parsed for that type.
 */
public class ContainerInfo {
    /**
     * 0 until setType is called.
     */
    private int mType;
    /**
     * Its class depends on the type; callers cast it to what the parser for that type stored.
     */
    private Object mData;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }
}

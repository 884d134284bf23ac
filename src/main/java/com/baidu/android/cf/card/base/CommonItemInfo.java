/*
 * Serializable row model for the card list. It holds the view type CardAdapter reports to
 * RecyclerView, an untyped payload, a divider margin, and a first-show flag that
 * CardViewHolder.refresh clears after onFirstShow.
 */
package com.baidu.android.cf.card.base;

import java.io.Serializable;

public class CommonItemInfo implements Serializable {
    private static final long serialVersionUID = 13453623434L;
    private int mItemType;
    //原始数据
    private Object mItemData = null;
    // Margin value of the divider drawn under the row, see CardFramework.setMarginDrawable
    private int mMargin;

    private boolean mIsFirstShow = true;

    public boolean isFirstShow() {
        return mIsFirstShow;
    }

    public void setIsShowed() {
        mIsFirstShow = false;
    }

    public void resetState() {
        mIsFirstShow = true;
    }

    /**
     * Unchecked cast: a wrong T surfaces as a ClassCastException at the caller's assignment, not
     * here.
     */
    public <T> T getItemData() {
        return (T) mItemData;
    }

    public void setItemData(Object data) {
        this.mItemData = data;
    }

    /**
     * Same field as setType.
     */
    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public int getType() {
        return mItemType;
    }

    public void setType(int type) {
        this.mItemType = type;
    }

    public int getMargin() {
        return mMargin;
    }

    public void setMargin(int margin) {
        this.mMargin = margin;
    }

    @Override
    public String toString() {
        // Margin is not included in this text.
        return "CommonItemInfo{" +
                "mItemType=" + mItemType +
                ", mItemData=" + mItemData +
                ", mIsFirstShow=" + mIsFirstShow +
                '}';
    }
}

package com.beiing.leafchart.support;

/**
 * Stand-in for LeafChart (com.beiing.leafchart.support.PointValue): one point of a line chart,
 * its x-axis label, its value and the label shown when it is selected.
 */
public class PointValue {
    private final String mXLabel;
    private final float mY;
    private final String mLabel;

    public PointValue(String xLabel, float y, String label) {
        mXLabel = xLabel;
        mY = y;
        mLabel = label;
    }

    public String getXLabel() {
        return mXLabel;
    }

    public float getY() {
        return mY;
    }

    public String getLabel() {
        return mLabel;
    }
}

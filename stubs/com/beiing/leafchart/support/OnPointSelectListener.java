package com.beiing.leafchart.support;

/**
 * Stand-in for LeafChart (com.beiing.leafchart.support.OnPointSelectListener): told which point
 * the user selected.
 */
public interface OnPointSelectListener {
    void onPointSelected(int index, String xLabel, String label);
}

package com.beiing.leafchart.support;

import com.beiing.leafchart.SlideSelectLineChart;

import java.util.List;

/**
 * Stand-in for LeafChart (com.beiing.leafchart.support.ChartDataBinder): hands a list of points
 * to a chart.
 */
public class ChartDataBinder {
    private final SlideSelectLineChart mChart;

    public ChartDataBinder(SlideSelectLineChart chart) {
        mChart = chart;
    }

    public void bind(List<PointValue> points) {
        mChart.setPointValues(points);
    }
}

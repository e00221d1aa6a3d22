/*
 * Stand-in for com.github.mikephil.charting.data.LineData of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. A line chart's x labels and its lines.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}

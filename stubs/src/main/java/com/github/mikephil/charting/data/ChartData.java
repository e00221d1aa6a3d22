/*
 * Stand-in for com.github.mikephil.charting.data.ChartData of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. The x labels and the data sets a chart
 * draws.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T extends DataSet> {

    private final List<String> xVals;
    private final List<T> dataSets;

    protected ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}

/*
 * Stand-in for com.github.mikephil.charting.data.PieData of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. A pie's x labels and its one data set.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }
}

/*
 * Stand-in for com.github.mikephil.charting.data.PieDataSet of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. The slices of a pie, one per entry.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}

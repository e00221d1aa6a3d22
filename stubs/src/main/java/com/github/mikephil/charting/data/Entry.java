/*
 * Stand-in for com.github.mikephil.charting.data.Entry of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. One value at an x index.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

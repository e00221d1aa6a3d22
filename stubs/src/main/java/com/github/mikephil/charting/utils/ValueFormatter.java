/*
 * Stand-in for com.github.mikephil.charting.utils.ValueFormatter of MPAndroidChart (1.x API), the
 * chart renderer that no package registry the build uses serves. Turns a value into the text drawn
 * at its point.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}

/*
 * Supplies a wheel's items as strings by index, their count, and a maximum length.
 */
package com.sm.kid.common.view.wheel.widget;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}

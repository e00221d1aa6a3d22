/*
 * Callback that receives a wheel and the index of an item on it.
 */
package com.sm.kid.common.view.wheel.widget;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}

/*
 * Callback that receives a wheel with its old and new integer values.
 */
package com.sm.kid.common.view.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}

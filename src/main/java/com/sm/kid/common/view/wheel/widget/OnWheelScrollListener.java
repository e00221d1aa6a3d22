/*
 * Callback pair for a wheel: one when scrolling starts, one when it finishes.
 */
package com.sm.kid.common.view.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

package com.sm.kid.common.view.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker that the wheel listeners report on. No screen of the app places one, so it has
 * no members beyond being a view.
 */
public class WheelView extends View {

    /**
     * This is the only constructor, the one layout inflation uses; there is none taking just a
     * Context.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

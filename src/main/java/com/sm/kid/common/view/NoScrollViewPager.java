package com.sm.kid.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that a swipe does not turn: only setCurrentItem changes the page, at once.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Together with the intercept below, this leaves touches to the children, so a swipe never
        // turns the page.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation. The two-argument setCurrentItem is not overridden and can still
        // animate.
        super.setCurrentItem(item, false);
    }
}

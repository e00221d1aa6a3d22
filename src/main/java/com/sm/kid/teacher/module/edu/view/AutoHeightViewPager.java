/*
 * Sizes the pager to the height of one measured page instead of the height its parent offers.
 * onMeasure measures the child views with the incoming width and an unbounded height, picks one
 * child's height, and hands it to ViewPager's own measuring as an exact height. Callers can also
 * set two boolean flags, and one of them has a getter.
 */
package com.sm.kid.teacher.module.edu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AutoHeightViewPager extends ViewPager{
    private boolean isPositive = true;
    private boolean isToThree;

    /**
     * Counts onMeasure calls; it is only used in the log line.
     */
    int ii =0;
    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("进入次数", "" + ii++);
        int height = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height rather than one
            // capped by the parent's spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            maxHeight = Math.max(maxHeight, h);
           Log.i("MMMMMMMMMMMMMMMMMMMMMM", "i=" + i + ",h=" + h + ",getCurrentItem()=" + getCurrentItem());
            // Only the page whose child index equals getCurrentItem() sets the height; with no
            // children height stays 0, and with fewer children than that index the tallest is used.
            if (i == getCurrentItem()) {
                height = h;
                Log.i("HHHHHHHHHHHHHH", "getCurrentItem()=" + getCurrentItem() + ",height=" + height);
                break;
            }
        }
        // Example: with two children of heights 120 and 200 and current item 3, the loop never
        // breaks, so height becomes 200.
        if (getCurrentItem() >= getChildCount()) {
            height = maxHeight;
        }
        // 高度取当前页的测量高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setIsPositive(boolean isPositive) {
        this.isPositive = isPositive;
    }

    public void setToThree(boolean toThree) {
        isToThree = toThree;
    }

    public boolean getIsToThree() {
        return isToThree;
    }
}

/*
 * Hosts one pager navigator as its only child and passes the three ViewPager scroll callbacks,
 * such as those ViewPagerHelper.bind forwards, straight to it; while no navigator is set they are
 * dropped.
 */
package com.sm.kid.common.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sm.kid.common.view.magicindicator.abs.IPagerNavigator;

/**
 * 魔术指示器：承载一个导航器（IPagerNavigator），把 ViewPager 的滚动状态转交给它
 */
public class MagicIndicator extends FrameLayout {
    /**
     * Null until setNavigator is first called, and each callback checks it first.
     */
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Replaces the navigator shown: the old one is detached, the new one added (if it is a view)
     * and attached.
     */
    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again returns here, so it is not detached and added again.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        if (mNavigator instanceof View) {
            addView((View) mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Attach runs only after addView, so the navigator is already in the hierarchy; a
            // navigator that is not a View is stored and gets scroll calls but is never attached.
            mNavigator.onAttachToMagicIndicator();
        }
    }
}

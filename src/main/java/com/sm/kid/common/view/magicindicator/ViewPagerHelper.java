package com.sm.kid.common.view.magicindicator;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

/**
 * 把 MagicIndicator 绑定到 ViewPager
 */
public class ViewPagerHelper {

    /**
     * The ViewPager's scrolling reaches the indicator. support-v4 r7's ViewPager holds one page
     * change listener and cannot hand it out, so the one already set (read from its field) keeps
     * hearing every call after the indicator.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The old listener must be read before setOnPageChangeListener below overwrites the field.
        // Binding twice wraps the first wrapper, so an indicator bound twice hears every call
        // twice.
        final ViewPager.OnPageChangeListener previous = currentListener(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator always hears each call first and the earlier listener second.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (previous != null) {
                    previous.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                if (previous != null) {
                    previous.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
                if (previous != null) {
                    previous.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Reads the private field by name. Any reflective failure returns null, and then no earlier
     * listener is chained.
     */
    private static ViewPager.OnPageChangeListener currentListener(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mOnPageChangeListener");
            field.setAccessible(true);
            return (ViewPager.OnPageChangeListener) field.get(viewPager);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

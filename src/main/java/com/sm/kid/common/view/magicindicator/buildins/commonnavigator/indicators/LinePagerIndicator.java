/*
 * Draws a filled rectangle along its bottom edge, placed and coloured by interpolating between the
 * current title and the next as the pager scrolls. It works from the title bounds CommonNavigator
 * provides and does nothing while that list is null or empty.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 直线指示器：标题下方的一条线，随 ViewPager 的滚动从一个标题移到下一个
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** 线和整个标题一样宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线和标题的文字一样宽 */
    public static final int MODE_WRAP_CONTENT = 1;

    private static final float LINE_HEIGHT_DP = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /**
     * Three density-independent pixels converted to pixels once, in the constructor.
     */
    private final float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    /**
     * Null by default, which keeps the Paint's default colour.
     */
    private int[] mColors;
    private List<PositionData> mPositionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = LINE_HEIGHT_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /** One colour per title, repeated when there are fewer colours than titles. */
    public void setColors(int... colors) {
        mColors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Both indices are clamped to the last title, so on the final page the line stays put
        // instead of reading past the list.
        PositionData current = mPositionDataList.get(Math.min(position, last));
        PositionData next = mPositionDataList.get(Math.min(position + 1, last));

        if (mColors != null && mColors.length > 0) {
            // Example: with three colours, page 4 takes colour 1 and blends toward colour 2.
            int currentColor = mColors[position % mColors.length];
            int nextColor = mColors[(position + 1) % mColors.length];
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }

        float left;
        float right;
        float nextLeft;
        float nextRight;
        if (mMode == MODE_WRAP_CONTENT) {
            left = current.mContentLeft;
            right = current.mContentRight;
            nextLeft = next.mContentLeft;
            nextRight = next.mContentRight;
        } else {
            left = current.mLeft;
            right = current.mRight;
            nextLeft = next.mLeft;
            nextRight = next.mRight;
        }
        // Example: left edges 100 and 200 at offset 0.25 give 125; the right edge moves the same
        // way, so titles of different widths stretch or shrink the line.
        mLineRect.left = left + (nextLeft - left) * positionOffset;
        mLineRect.right = right + (nextRight - right) * positionOffset;
        // The line sits on the view's bottom edge, so its height comes from getHeight at scroll
        // time.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the reference, so CommonNavigator's in-place refills reach this view.
        mPositionDataList = dataList;
    }
}

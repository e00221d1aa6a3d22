/*
 * Draws one circle per adapter page in a centred row, with the current page's circle darker.
 * setViewPager installs the indicator as the pager's single page listener and reads the current
 * item. onPageSelected then updates the current page and redraws. Every page callback is passed on
 * to the listener set on the indicator. Without a pager or adapter the count is 0 and nothing is
 * drawn.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.sm.kid.common.util.DensityUtil;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心高亮，居中排成一行。
 * setViewPager makes the indicator the pager's page listener; a listener set with
 * setOnPageChangeListener gets every page event passed on.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#888888");
    private static final int COLOR_NORMAL = Color.parseColor("#D8D8D8");

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius = DensityUtil.dip2px(3.5f);
    private final float mGap = DensityUtil.dip2px(8);

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // This replaces any listener already set on the pager, so other code that needs page
        // events has to register through this class's setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        // The measured width depends on the page count, so a new layout pass is needed as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // For example, 3 pages with a 3.5 dp radius and an 8 dp gap give 3 × 7 + 2 × 8 = 37 dp
        // plus horizontal padding; max keeps the gap term at 0 when there are no pages.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        // Uses the same row width as onMeasure; when the view is wider, the extra space is split
        // on both sides to centre the row.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentPage ? COLOR_SELECTED : COLOR_NORMAL);
            // Circle centres step by one diameter plus one gap, starting one radius in from the
            // row's left edge.
            canvas.drawCircle(left + mRadius + i * (2 * mRadius + mGap), cy, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected page changes the drawing; scroll offsets are passed on but not drawn.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

/*
 * Draws five stars as paths and keeps an int rating that setRating always clamps to 0..5; code and
 * touches both go through it. Measuring asks for five 24dp stars with 4dp gaps. Drawing and touch
 * both split the actual content width into five equal cells instead, so the star under a finger is
 * the star drawn there even when the view is stretched.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sm.kid.common.util.DensityUtil;

/**
 * 评价星级：5 颗星，点中或滑到第 n 颗星即为 n 星（1 到 5），新建时 0 星。
 * setmClickable(false) makes it read-only; setRating and setStar set the stars by code either way.
 */
public class RatingBar extends View {

    public static final int STAR_COUNT = 5;

    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    /**
     * The number of filled stars, from the left.
     */
    private int mRating;
    private boolean mClickable = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getRating() {
        return mRating;
    }

    /** 设置星数，超出 0 到 5 时取最近的一端 */
    public void setRating(int rating) {
        // Example: 7 becomes 5 and -2 becomes 0; invalidate then redraws with the new count.
        mRating = Math.max(0, Math.min(rating, STAR_COUNT));
        invalidate();
    }

    public void setStar(int star) {
        setRating(star);
    }

    /** 是否允许点击改星数 */
    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = DensityUtil.dip2px(24);
        // Example at density 2: 48 × 5 + 8 × 4 = 272 px plus padding; resolveSize lets an exact or
        // at-most spec from the parent win.
        int width = star * STAR_COUNT + DensityUtil.dip2px(4) * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float cellWidth() {
        // Float division; for example, a 300 px width with no padding gives 60 per star.
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The 0.9 factor leaves a gap between stars. Example: cell 60 and height 48 give min(54,
        // 48) / 2 = 24.
        float radius = Math.min(cell * 0.9f, contentHeight) / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, radius);
            // Stars 0 to mRating − 1 are filled.
            mPaint.setColor(i < mRating ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    /** A five-pointed star centred on (cx, cy), one point up. */
    private void buildStar(float cx, float cy, float radius) {
        mStarPath.reset();
        // The inner points sit at 40% of the outer radius.
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points, alternating outer and inner, every 36°; -90° points straight up because
            // screen y grows downward.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? radius : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable || !isEnabled()) {
            // Returning false leaves a read-only or disabled bar's touches to its parent.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Example: x 130, no padding, cell 60 gives 2 + 1 = 3. A touch left of the content
            // gives 0 or less and is raised to 1; a touch past the right edge gives more than 5,
            // which setRating lowers to 5.
            int star = (int) ((event.getX() - getPaddingLeft()) / cellWidth()) + 1;
            setRating(Math.max(1, star));
            if (action == MotionEvent.ACTION_DOWN) {
                // Keeps a scrolling parent from taking over while the finger slides along the
                // stars.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Other actions, such as cancel, are still consumed without changing the rating.
        return true;
    }
}

/*
 * Draws two concentric rings and a gradient disc rotated by mAngle. mTurn animates it: a Runnable
 * that posts itself again every FRAME_DELAY ms while mRunning is true. Each frame moves the angle
 * DEGREES_PER_FRAME degrees in the sign of mDirection and redraws. Pending frames are removed on
 * detach and on visibility changes and posted again on attach or when shown; mRunning itself is
 * never cleared here.
 */
package com.sm.kid.teacher.module.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 打卡时的雷达扫描动画：一圈圆环上一道扇形扫光绕圆心转动。
 * setDirection(1) turns clockwise, -1 anticlockwise; start() sets it turning. It turns only while
 * shown.
 */
public class RadarView extends View {

    /**
     * At 16 ms a frame and 4 degrees a frame, a full turn takes 90 frames, about 1.44 s.
     */
    private static final int FRAME_DELAY = 16;
    private static final int DEGREES_PER_FRAME = 4;

    private int mDirection = 1;
    private boolean mRunning;
    private float mAngle;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                // Adding 360 before the modulo keeps the angle in 0..359 when turning backwards:
                // from 2 with direction -1, (2 - 4 + 360) % 360 = 358, where (2 - 4) % 360 would
                // give -2.
                mAngle = (mAngle + mDirection * DEGREES_PER_FRAME + 360) % 360;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2);
        mRingPaint.setColor(Color.parseColor("#8075C375"));
    }

    /**
     * @param direction 1 顺时针，-1 逆时针
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void start() {
        mRunning = true;
        // Removing first stops repeated start calls from queuing a second loop that would double
        // the speed.
        removeCallbacks(mTurn);
        post(mTurn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2 px inset keeps the ring's stroke inside the view; a view not yet measured gives a
        // radius of 0 or less and draws nothing.
        float radius = Math.min(cx, cy) - 2;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        canvas.drawCircle(cx, cy, radius * 0.6f, mRingPaint);
        mSweepPaint.setShader(new SweepGradient(cx, cy, Color.TRANSPARENT, Color.parseColor("#AA75C375")));
        canvas.save();
        canvas.rotate(mAngle, cx, cy);
        if (mDirection < 0) {
            // mirror the trail so the bright edge leads the turn
            canvas.scale(1, -1, cx, cy);
        }
        canvas.drawCircle(cx, cy, radius, mSweepPaint);
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing before the possible post leaves at most one pending mTurn, however many
        // visibility changes arrive.
        removeCallbacks(mTurn);
        if (mRunning && isShown()) {
            post(mTurn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            post(mTurn);
        }
    }
}

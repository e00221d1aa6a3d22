/*
 * Draws the image clipped to the largest circle centred in the view, then strokes an optional ring
 * on top. onSizeChanged rebuilds the circle path and radius on each size change, and onDraw uses
 * them, so drawing relies on a size having been set.
 */
package com.sm.kid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sm.kid.common.R;

/**
 * An ImageView that shows its image in a circle, with an optional ring round it (attributes
 * border_width and border_color).
 */
public class RoundImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;
    private float mRadius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // 0 when the attribute is absent, which turns the ring off.
        mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_border_width, 0);
        // White when no color is given.
        mBorderPaint.setColor(a.getColor(R.styleable.RoundImageView_border_color, Color.WHITE));
        a.recycle();
        // Stroke style paints only the outline, leaving the image visible inside.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side; e.g. 200x100 gives 50, centred at (100, 50).
        mRadius = Math.min(w, h) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore confine the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so radius minus half the width keeps the ring
            // inside the circle. E.g. radius 50 and width 4 put the path at 48, covering 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}

package com.sm.kid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sm.kid.common.R;

/**
 * An ImageView whose height follows its width: height = width / ratio (ratio = width / height,
 * attribute ratio or setRatio). Without a ratio it measures as usual.
 */
public class RatioImageView extends ImageView {
    private float mRatio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // The default 0 means no ratio; any value not above 0 keeps the normal measurement.
        mRatio = a.getFloat(R.styleable.RatioImageView_ratio, 0);
        a.recycle();
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        // requestLayout makes the new ratio apply on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            // The width stays and the height is derived, ignoring the parent's height limit: width
            // 300 with ratio 1.5 gives 200. The cast drops fractions.
            setMeasuredDimension(width, (int) (width / mRatio));
        }
    }
}

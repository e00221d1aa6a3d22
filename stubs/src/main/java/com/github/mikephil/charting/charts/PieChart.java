/*
 * Stand-in for com.github.mikephil.charting.charts.PieChart of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. Draws each positive entry as a slice
 * (Canvas.drawArc) in its data set colour, clockwise from the top; a pie with nothing above zero is
 * a full circle in the zero colour. With the hole on, the middle is left white and shows the
 * centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Sweeps each positive entry as its share of 360 degrees from 270, the top, so a 1 in a total of 4
 * gets 90 degrees; unlike MPAndroidChart it draws no slice values or legend.
 */
public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This, rotationEnabled and drawXValues are never read; MPAndroidChart uses them to show
     * percentages, turn the pie by touch and label slices with x values.
     */
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private boolean drawHoleEnabled = true;
    private boolean drawXValues = true;
    private int zeroColor = Color.LTGRAY;
    private String centerText;
    private float centerTextSize = 12f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.DKGRAY);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
        invalidate();
    }

    public void setDrawXValues(boolean drawXValues) {
        this.drawXValues = drawXValues;
    }

    public void setZeroColor(int zeroColor) {
        this.zeroColor = zeroColor;
        invalidate();
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    /** Size in dp. */
    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(4);
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet dataSet = data.getDataSets().get(0);
        List<Entry> entries = dataSet.getYVals();
        float total = 0;
        for (Entry entry : entries) {
            total += Math.max(0, entry.getVal());
        }
        if (total <= 0) {
            slicePaint.setColor(zeroColor);
            canvas.drawCircle(cx, cy, radius, slicePaint);
        } else {
            float angle = 270;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.max(0, entries.get(i).getVal()) / total * 360f;
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, slicePaint);
                angle += sweep;
            }
        }

        if (drawHoleEnabled) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2, slicePaint);
            if (centerText != null) {
                centerTextPaint.setTextSize(dp(centerTextSize));
                canvas.drawText(centerText, cx, cy - (centerTextPaint.ascent() + centerTextPaint.descent()) / 2,
                        centerTextPaint);
            }
        }
    }
}

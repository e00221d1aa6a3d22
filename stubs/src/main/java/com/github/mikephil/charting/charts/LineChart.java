/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (1.x API), the chart
 * renderer that no package registry the build uses serves. Draws each data set as a polyline over
 * the x indexes, in its colour and width, with a circle at each point, the area below filled when
 * asked, and the values as text (through the value formatter) when asked. Grid, border, labels,
 * zoom and drag settings are stored only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Places each point by its x index over the largest x index and by its value within the y range,
 * then draws fill, line, circles and value text per data set; unlike MPAndroidChart's LineChart it
 * draws no axes, labels, grid, border or legend and handles no touch, whatever the setters were
 * given.
 */
public class LineChart extends Chart<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawXLabels = true;
    private boolean drawYLabels = true;
    private boolean drawBorder = true;
    private boolean drawGridBackground = true;
    private boolean drawVerticalGrid = true;
    private boolean drawHorizontalGrid = true;
    private boolean startAtZero = true;
    /**
     * Stored only; MPAndroidChart highlights a touched value when this is on, but this stub never
     * handles touch.
     */
    private boolean highlightEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private ValueFormatter valueFormatter;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawXLabels(boolean drawXLabels) {
        this.drawXLabels = drawXLabels;
    }

    public void setDrawYLabels(boolean drawYLabels) {
        this.drawYLabels = drawYLabels;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setDrawVerticalGrid(boolean drawVerticalGrid) {
        this.drawVerticalGrid = drawVerticalGrid;
    }

    public void setDrawHorizontalGrid(boolean drawHorizontalGrid) {
        this.drawHorizontalGrid = drawHorizontalGrid;
    }

    /** With it on, the y range starts at zero; otherwise at the lowest value. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
        invalidate();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        int lastIndex = Math.max(1, data.getXVals().size() - 1);
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
                lastIndex = Math.max(lastIndex, entry.getXIndex());
            }
        }
        if (min > max) {
            return;
        }
        if (startAtZero) {
            min = Math.min(0, min);
        }
        if (max <= min) {
            max = min + 1;
        }

        float pad = dp(12);
        float left = pad;
        float top = pad + textPaint.getTextSize();
        float width = getWidth() - 2 * pad;
        float bottom = getHeight() - pad;
        float height = bottom - top;

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float[] xs = new float[entries.size()];
            float[] ys = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                xs[i] = left + width * entry.getXIndex() / lastIndex;
                ys[i] = bottom - height * (entry.getVal() - min) / (max - min);
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }

            if (set.isDrawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(xs[xs.length - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFillColor());
                linePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, linePaint);
            }

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            linePaint.setColor(set.getColor(0));
            canvas.drawPath(line, linePaint);

            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.getCircleColor());
            for (int i = 0; i < xs.length; i++) {
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleSize()) / 2, linePaint);
                if (drawYValues) {
                    float value = entries.get(i).getVal();
                    String text = valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
                    canvas.drawText(text, xs[i], ys[i] - dp(set.getCircleSize()), textPaint);
                }
            }
        }
    }
}

package com.sm.kid.teacher.common.view.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 出勤饼图：PieChartHelper 画饼图（事假、病假、缺勤、出勤）和左侧图例。
 * The view draws the entity it holds; a new PieChart holds all-zero values, which the helper draws
 * as a full circle with a 0.00% rate, until setData gives it a class's figures.
 */
public class PieChart extends View {

    private PieChartHelper mHelper = new PieChartHelper();
    private PieChartEntity mData = new PieChartEntity();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieChartEntity data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mHelper.drawService(canvas, this, mData);
    }
}

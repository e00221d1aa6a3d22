/*
 * Draws an attendance gauge: a light-gray 270° arc track with a green arc over it, drawn from the
 * same start angle, whose sweep is the stored fraction of 270°. setCurrentValues stores that
 * fraction and calls invalidate, so the next onDraw repaints with it.
 */
package com.sm.kid.teacher.module.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sm.kid.common.util.DensityUtil;

public class BabyAttendStaticView extends View {

	private float mPercentValue=0f;

	public BabyAttendStaticView(Context context) {
		super(context);
	}
	public BabyAttendStaticView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs,0);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.setBackgroundColor(0);
		int width = DensityUtil.dip2px(7);
		// The radius leaves three stroke widths of margin above and below the ring. For example, a
		// 200 px height with a 21 px stroke gives r = (200 - 126) / 2 = 37.
		int r = (this.getHeight() - width * 6) / 2;
		int cirX = this.getWidth() / 2;
		int cirY = this.getHeight() / 2;
		Paint paint=new Paint();
		paint.setStrokeWidth(width); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeCap(Paint.Cap.ROUND);
		RectF oval = new RectF(cirX - r, cirY - r, cirX + r, cirY + r);
		// Canvas angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270° leaves
		// the gap at the bottom.
		int startAngle=135;
		int sweepAngle=270;
		//完整弧线
		paint.setStrokeWidth(width); // 设置圆环的宽度
		paint.setColor(Color.parseColor("#EFEFEF"));
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
		//实际出勤
		sweepAngle=(int)(270*mPercentValue);
		paint.setStrokeWidth(width); // 设置圆环的宽度
		paint.setColor(Color.parseColor("#7FC369"));
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
	}
	/**
	 * 设置当前值
	 */
	public void setCurrentValues(float percenValue) {
		mPercentValue=percenValue;
		invalidate();
	}
}

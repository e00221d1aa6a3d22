/*
 * Draws an attendance pie chart, with percentage labels and a color legend, onto a PieChart view's
 * canvas. drawService runs drawCenter first, which paints one slice per value clockwise from the
 * left edge. It then runs drawLegend, which lists each category with its day count, followed by an
 * overall attendance rate. Both methods read the same four values and the PieChartColorConfig
 * colors by index, so a slice, its label and its legend row share a color.
 */
package com.sm.kid.teacher.common.view.piechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.sm.kid.common.util.DensityUtil;

import java.text.DecimalFormat;

public class PieChartHelper {
    /**
     * The view passed in must be a PieChart, or the cast throws ClassCastException.
     */
    public void drawService(Canvas canvas, View view, PieChartEntity data) {
        PieChart pieChart = (PieChart) view;
        drawCenter(canvas, pieChart, data);
        drawLegend(canvas, pieChart, data);
    }

    private void drawCenter(Canvas canvas, PieChart view, PieChartEntity data) {
        //数据
        int[] datas = data.getValue();
        DecimalFormat format=new DecimalFormat("0.00%");
        //绘制中心点
        float startX = view.getWidth() * 0.5f + DensityUtil.dip2px(50);    //中心右移50dp
        float startY = DensityUtil.dip2px(35);  //距离上层35dp

        float endY = view.getHeight() - DensityUtil.dip2px(35); //距离底部35dp
        float sum = 0;
        for (int i : datas) {
            sum += i;
        }
        //半径取可用高度一半的85%
        float radius = (endY - startY)  / 2f*0.85f;
        PointF position = new PointF(startX, startY +(endY - startY)  * 0.5f);
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        RectF oval = new RectF(position.x - radius, position.y - radius, position.x + radius, position.y + radius);
        //绘制标识的画笔
        Paint signPaint = new Paint();
        signPaint.setTextSize(DensityUtil.dip2px(11));
        signPaint.setColor(Color.BLUE);
        signPaint.setAntiAlias(true);
        // Android measures arc angles clockwise from 3 o'clock, so -180 starts the first slice at
        // 9 o'clock.
        int offset = -180;
        float sumValue = 0;
        radius *= 1.12f;    //百分比标签绘制在扩大12%的半径上
        for (int n = 0; n < datas.length; n++) {
            fillPaint.setColor(PieChartColorConfig.COLORS[n]);
            // Sweeps are rounded to whole degrees, so their total can differ slightly from 360.
            int sweep = Math.round(datas[n] / sum * 360);
            canvas.drawArc(oval, offset, sweep, true, fillPaint);
            offset += sweep;
            sumValue += datas[n];

            //绘制百分比
            String percentage=format.format(datas[n] / sum);
            // breakpoint is the slice's middle angle, in degrees clockwise from 9 o'clock. For
            // example, values {2,2,0,4} give sum 8, and slice 0 gets a breakpoint of (2-1)/8*360 =
            // 45.
            float breakpoint=(sumValue-datas[n] / 2) / sum * 360;
            PointF txtPoint;

            // Each branch handles one quadrant and maps the breakpoint to a point on the enlarged
            // radius: 0-90 upper left, 90-180 upper right, 180-270 lower right, 270-360 lower
            // left. Labels on the left half are shifted left by their measured width so that they
            // end at that point.
            if(breakpoint>=270){
                float angle = (360 - breakpoint);
                float offsetX = radius * (float) Math.cos(Math.toRadians(angle));
                float offsetY = radius * (float) Math.sin(Math.toRadians(angle));
                txtPoint = new PointF(position.x - offsetX-signPaint.measureText(percentage)-DensityUtil.dip2px(1), position.y + offsetY+DensityUtil.dip2px(3));
            }else if(breakpoint>=180){
                float angle = breakpoint-180;
                float offsetX = radius * (float) Math.cos(Math.toRadians(angle));
                float offsetY = radius * (float) Math.sin(Math.toRadians(angle));
                txtPoint = new PointF(position.x + offsetX, position.y + offsetY+DensityUtil.dip2px(3));
            }else if(breakpoint>=90){
                float angle = 180-breakpoint;
                float offsetX = radius * (float) Math.cos(Math.toRadians(angle));
                float offsetY = radius * (float) Math.sin(Math.toRadians(angle));
                txtPoint = new PointF(position.x + offsetX, position.y - offsetY);
            }else{
                float angle = breakpoint;
                float offsetX = radius * (float) Math.cos(Math.toRadians(angle));
                float offsetY = radius * (float) Math.sin(Math.toRadians(angle));
                txtPoint = new PointF(position.x - offsetX-signPaint.measureText(percentage)+DensityUtil.dip2px(2.5f), position.y - offsetY-DensityUtil.dip2px(1));
            }

            // Zero-valued slices get no label; the percent pattern multiplies by 100, so 0.25
            // shows as 25.00%.
            if(!"0.00%".equals(percentage)){
                canvas.drawText(percentage, txtPoint.x, txtPoint.y, signPaint);
            }
        }

        // When every value is zero no slice has any area, so a full disc is drawn in the last
        // color the loop set, COLORS[3].
        if (sumValue == 0) {
            canvas.drawArc(oval, 0, 360, true, fillPaint);
        }
    }

    private void drawLegend(Canvas canvas, PieChart view, PieChartEntity data) {
        //顶部底边距10dp
        //左侧边距10dp
        float startY = DensityUtil.dip2px(10);  //定位点Y轴
        float startX = DensityUtil.dip2px(10);  //定位点X周
        float increaseY = DensityUtil.dip2px(35);   //递增Y
        String[] text=new String[]{"事假","病假","缺勤","出勤"};    //对应字段下标

        Paint legendPaint = new Paint();
        legendPaint.setTextSize(DensityUtil.dip2px(12));
        legendPaint.setColor(Color.BLACK);

        //绘制图例
        int[] mIndex={3,0,1,2}; //顺序
        for (int m = 0; m < PieChartColorConfig.COLORS.length; m++) { //颜色全部渲染
            int n=mIndex[m];
            int color = PieChartColorConfig.COLORS[n];
            Paint paint = new Paint();
            paint.setColor(color);
            RectF rectf = new RectF(startX, startY, startX + DensityUtil.dip2px(25), startY + DensityUtil.dip2px(25));
            canvas.drawRect(rectf, paint);

            //描述
            String legend = String.format("%s %d天", text[n],data.getValue()[n]);
            canvas.drawText(legend, startX + DensityUtil.dip2px(30), startY + DensityUtil.dip2px(17), legendPaint);

            startY += increaseY;
        }

        legendPaint.setColor(Color.parseColor("#4DD0C8"));
        legendPaint.setTextSize(DensityUtil.dip2px(16));
        // The rate line goes below the last legend row. For example, values {1,1,0,8} give
        // 8*100/10 = 80.00%, and a zero total prints 0.00% without dividing.
        int totalCount=data.getValue()[0]+data.getValue()[1]+data.getValue()[2]+data.getValue()[3];
        if(totalCount==0){
            canvas.drawText("出勤率 0.00%", startX, startY + DensityUtil.dip2px(17), legendPaint);
        }else{
            canvas.drawText(String.format("出勤率 %.2f%%",(data.getValue()[3]*100f)/totalCount), startX, startY + DensityUtil.dip2px(17), legendPaint);
        }
    }
}

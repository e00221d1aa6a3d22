/*
 * Lays out a title, a Sunday-first weekday row and a 6×7 grid of day cells once in init. It then
 * fills the grid from mMonth, which always stays on day 1 of the month shown. setCalendarDate
 * reads mMonth, the sign-in date list and the background resource, and recolours every cell.
 * setCalendarDaysBgColorData only stores its arguments, so setCalendarDate must follow it before
 * the marks appear. Each fling moves mMonth by one month and redraws.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 签到日历：一个月的日历表（标题年月、星期行、6 行 7 列日期），签到过的日子用给定的背景图标出。
 * setCalendarDate() draws the month shown (the current month at first). A horizontal fling shows
 * the next (right to left) or previous month; setGesture replaces that handling, and null turns
 * it off.
 */
public class CalendarView4SignIn extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private TextView txtTitle;
    private final TextView[] dayViews = new TextView[ROWS * 7];
    private Calendar mMonth = Calendar.getInstance();
    /**
     * Stored by reference from setCalendarDaysBgColorData, not copied, and searched by exact text
     * in setCalendarDate.
     */
    private List<String> mSignDays = new ArrayList<String>();
    /**
     * 0 means no sign-in marking: setCalendarDate then skips the list lookup entirely.
     */
    private int mSignBgRes;
    private GestureDetector mGesture;

    public CalendarView4SignIn(Context context) {
        super(context);
        init(context);
    }

    public CalendarView4SignIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextSize(16);
        txtTitle.setTextColor(Color.parseColor("#333333"));
        txtTitle.setPadding(0, 12, 0, 12);
        addView(txtTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        for (String day : WEEK) {
            TextView textView = cell(context);
            textView.setText(day);
            textView.setTextColor(Color.parseColor("#999999"));
            weekRow.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView textView = cell(context);
                dayViews[row * 7 + col] = textView;
                rowLayout.addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Height 0 with weight 1 makes the six rows split the space below the title and
            // weekday row equally.
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        // Pinning day 1 makes DAY_OF_WEEK in setCalendarDate give the weekday of the 1st. It also
        // stops add(MONTH) from clamping: 31 January plus one month would land on 28 or 29
        // February.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onTouchEvent returns this value, and a view that returns false for the down
                // event gets no further events of that gesture, so onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // Only mostly horizontal flings count. A finger moving left (dx < 0) shows the
                // next month; moving right shows the previous one.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    mMonth.add(Calendar.MONTH, dx < 0 ? 1 : -1);
                    setCalendarDate();
                    return true;
                }
                return false;
            }
        });
        setCalendarDate();
    }

    private TextView cell(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        return textView;
    }

    /** 手势处理，null 时不响应滑动 */
    public void setGesture(GestureDetector gesture) {
        mGesture = gesture;
    }

    /**
     * @param days  签到的日子，"yyyy-MM-dd"
     * @param bgRes 签到日子的背景图
     */
    public void setCalendarDaysBgColorData(List<String> days, int bgRes) {
        mSignDays = days;
        mSignBgRes = bgRes;
    }

    /**
     * 按当前月份和签到数据重画日历
     */
    public void setCalendarDate() {
        txtTitle.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(mMonth.getTime()));
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A copy, so stepping through the days leaves mMonth on day 1.
        Calendar day = (Calendar) mMonth.clone();
        // SUNDAY is 1, so the offset is 0 for a month starting on Sunday. If the 1st is a
        // Wednesday (4), the offset is 3 and cell 3 shows "1". The 42 cells always fit, since at
        // most 6 blanks plus 31 days is 37.
        int firstCell = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            TextView textView = dayViews[i];
            int dayOfMonth = i - firstCell + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                textView.setText("");
                textView.setBackgroundResource(0);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            textView.setText(String.valueOf(dayOfMonth));
            // The formatted "yyyy-MM-dd" text must match the stored dates exactly, including zero
            // padding such as "2017-03-05" rather than "2017-3-5".
            if (mSignBgRes != 0 && mSignDays.contains(dayFormat.format(day.getTime()))) {
                textView.setBackgroundResource(mSignBgRes);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundResource(0);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGesture != null) {
            // The detector's answer is returned as it is; with a custom detector set, its listener
            // decides whether the view keeps receiving the gesture.
            return mGesture.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Stand-in for com.prolificinteractive.materialcalendarview.MaterialCalendarView (Material
 * CalendarView). The project calls an older API of it (OnDateChangedListener,
 * setShowOtherDates(boolean), setMinimumDate/setMaximumDate on the view) that 1.4.3 on Maven
 * Central no longer has, and that aar also needs its own generated R class and support library
 * 25.x, which clash with support-v4 r7; no registry serves the old API. A plain month grid of day
 * numbers (Sunday first): ‹ and › change the month within the minimum and maximum dates, a click on
 * a day selects it and tells the listener; the decorators' spans mark their days.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * The selection colour is fixed here, whereas the library's view takes it from its theme or
     * from a setter that this stub does not offer.
     */
    private static final int SELECTED_COLOR = 0xFF75C375;

    private final TextView mPrevious, mTitle, mNext;
    private final TextView[] mCells = new TextView[42];
    /** The first day of the month shown. */
    private CalendarDay mMonth;
    private CalendarDay mSelected, mMinimum, mMaximum;
    private boolean mShowOtherDates;
    private OnDateChangedListener mDateListener;
    private OnMonthChangedListener mMonthListener;
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();

    /**
     * The attrs only reach LinearLayout, so the library's XML attributes, such as the selection
     * colour or showing other dates, have no effect here, unlike the real view, which reads them
     * in its constructor.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row();
        mPrevious = cell(header, "‹");
        mTitle = cell(header, "");
        ((LayoutParams) mTitle.getLayoutParams()).weight = 5;
        mNext = cell(header, "›");
        mPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        LinearLayout weekDays = row();
        for (String weekDay : WEEK_DAYS) {
            cell(weekDays, weekDay).setTextColor(Color.GRAY);
        }
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof CalendarDay) {
                    selectDay((CalendarDay) v.getTag());
                }
            }
        };
        for (int week = 0; week < 6; week++) {
            LinearLayout days = row();
            for (int i = 0; i < 7; i++) {
                TextView cell = cell(days, "");
                cell.setOnClickListener(dayClick);
                mCells[week * 7 + i] = cell;
            }
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.DAY_OF_MONTH, 1);
        mMonth = CalendarDay.from(today);
        render();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    /** Whether the grid shows the days of the months before and after, greyed. */
    public void setShowOtherDates(boolean showOtherDates) {
        mShowOtherDates = showOtherDates;
        render();
    }

    /** Selects the day and shows its month, without telling the listeners. */
    public void setSelectedDate(Date date) {
        mSelected = CalendarDay.from(date);
        mMonth = firstOfMonth(mSelected, 0);
        render();
    }

    public void setMinimumDate(Date date) {
        mMinimum = CalendarDay.from(date);
        render();
    }

    public void setMaximumDate(Date date) {
        mMaximum = CalendarDay.from(date);
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        mDecorators.add(decorator);
        render();
    }

    private static CalendarDay firstOfMonth(CalendarDay day, int monthsLater) {
        Calendar calendar = day.toCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthsLater);
        return CalendarDay.from(calendar);
    }

    private boolean inRange(CalendarDay day) {
        return (mMinimum == null || day.key() >= mMinimum.key())
                && (mMaximum == null || day.key() <= mMaximum.key());
    }

    /** Whether the month that starts with this day has a day within the minimum and maximum. */
    private boolean monthInRange(CalendarDay first) {
        Calendar last = first.toCalendar();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        return (mMinimum == null || CalendarDay.from(last).key() >= mMinimum.key())
                && (mMaximum == null || first.key() <= mMaximum.key());
    }

    private void changeMonth(int months) {
        CalendarDay month = firstOfMonth(mMonth, months);
        if (!monthInRange(month)) {
            return;
        }
        mMonth = month;
        render();
        if (mMonthListener != null) {
            mMonthListener.onMonthChanged(this, mMonth);
        }
    }

    private void selectDay(CalendarDay day) {
        if (!inRange(day)) {
            return;
        }
        mSelected = day;
        CalendarDay month = firstOfMonth(day, 0);
        boolean otherMonth = !month.equals(mMonth);
        mMonth = month;
        render();
        if (otherMonth && mMonthListener != null) {
            mMonthListener.onMonthChanged(this, mMonth);
        }
        if (mDateListener != null) {
            mDateListener.onDateChanged(this, day);
        }
    }

    private void render() {
        mTitle.setText(mMonth.year + "年" + (mMonth.month + 1) + "月");
        mPrevious.setEnabled(monthInRange(firstOfMonth(mMonth, -1)));
        mNext.setEnabled(monthInRange(firstOfMonth(mMonth, 1)));
        Calendar calendar = mMonth.toCalendar();
        calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : mCells) {
            CalendarDay day = CalendarDay.from(calendar);
            calendar.add(Calendar.DATE, 1);
            boolean inMonth = day.month == mMonth.month;
            cell.setBackgroundColor(Color.TRANSPARENT);
            if (!inMonth && !mShowOtherDates) {
                cell.setText("");
                cell.setTag(null);
                continue;
            }
            SpannableString text = new SpannableString(String.valueOf(day.day));
            // This facade only gathers spans, and they are set over the whole day number, whereas
            // the library's facade also supports backgrounds and disabling days.
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : mDecorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTag(day);
            if (day.equals(mSelected)) {
                cell.setBackgroundColor(SELECTED_COLOR);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setTextColor(inMonth && inRange(day) ? Color.BLACK : Color.LTGRAY);
            }
        }
    }
}

/*
 * Colours the day numbers of a fixed set of dates. The constructor copies the dates into a
 * HashSet, shouldDecorate tests membership, and decorate adds a ForegroundColorSpan in the stored
 * colour.
 */
package com.sm.kid.teacher.module.preparelessons.decorators;

import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * 日历上有事件的日子：这些日子的数字用给定的颜色标出
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Because the dates are copied, later changes to the caller's collection do not change
        // which days are marked; duplicates collapse, and lookup relies on CalendarDay equality.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(color));
    }
}

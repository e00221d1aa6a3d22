/*
 * Stand-in for com.prolificinteractive.materialcalendarview.CalendarDay (Material CalendarView).
 * The project calls an older API of it (OnDateChangedListener, setShowOtherDates(boolean),
 * setMinimumDate/setMaximumDate on the view) that 1.4.3 on Maven Central no longer has, and that
 * aar also needs its own generated R class and support library 25.x, which clash with support-v4
 * r7; no registry serves the old API. One day: year, month (0 to 11, as Calendar) and day of the
 * month.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {

    final int year;
    final int month;
    final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A null Calendar throws here; the library's from gives null for it.
     */
    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Package-private here, unlike the library's public from(Date), so app code cannot call it.
     */
    static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    /** A number that orders the days. */
    int key() {
        return (year * 12 + month) * 32 + day;
    }

    /** A Calendar set to this day, at midnight. */
    Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}

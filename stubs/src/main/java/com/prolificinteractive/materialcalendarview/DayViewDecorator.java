/*
 * Stand-in for com.prolificinteractive.materialcalendarview.DayViewDecorator (Material
 * CalendarView). The project calls an older API of it (OnDateChangedListener,
 * setShowOtherDates(boolean), setMinimumDate/setMaximumDate on the view) that 1.4.3 on Maven
 * Central no longer has, and that aar also needs its own generated R class and support library
 * 25.x, which clash with support-v4 r7; no registry serves the old API. Decorates the days it
 * chooses through a DayViewFacade.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}

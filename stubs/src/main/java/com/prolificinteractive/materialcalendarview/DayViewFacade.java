/*
 * Stand-in for com.prolificinteractive.materialcalendarview.DayViewFacade (Material CalendarView).
 * The project calls an older API of it (OnDateChangedListener, setShowOtherDates(boolean),
 * setMinimumDate/setMaximumDate on the view) that 1.4.3 on Maven Central no longer has, and that
 * aar also needs its own generated R class and support library 25.x, which clash with support-v4
 * r7; no registry serves the old API. What a decorator may change of a day: text spans
 * (android.text.style) set on its number.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();

    /**
     * Spans only; the library's facade also takes background drawables.
     */
    public void addSpan(Object span) {
        spans.add(span);
    }
}

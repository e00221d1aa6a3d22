/*
 * Checks CalculateAge's two formatters. getAge renders the span between two epoch-millisecond
 * times as Chinese years, months and days, and getTimeDisString renders how long ago a time was,
 * measured against the current clock. Fixed dates come from day() and times relative to now from
 * ago(), both in the default time zone, so the expected strings hold in any zone.
 */
package com.sm.kid.common.util.age;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalculateAgeTest {

    /**
     * Builds midnight of the given date, taking a 1-based month and shifting it to Calendar's
     * 0-based month. clear() drops the current time of day, so spans between two such values are
     * whole days.
     */
    private static long day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    /** Now moved back by the given amounts of the given Calendar fields, in pairs. */
    private static long ago(int... fieldAmounts) {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < fieldAmounts.length; i += 2) {
            // The arguments are read as field and amount pairs, so the count must be even; an odd
            // count reads one past the end of the array. For example, ago(Calendar.MONTH, 3,
            // Calendar.DAY_OF_MONTH, 2) steps back three months and then two days.
            calendar.add(fieldAmounts[i], -fieldAmounts[i + 1]);
        }
        return calendar.getTimeInMillis();
    }

    @Test
    public void ageJoinsYearsMonthsAndDaysWithLingBeforeTheDays() {
        assertEquals("1岁2个月零3天", CalculateAge.getAge(day(2015, 1, 10), day(2016, 3, 13)));
        // 2015-01-10 to 2016-01-13 is one year, zero months and three days. The zero month is left
        // out, but 零 still comes before the days.
        assertEquals("1岁零3天", CalculateAge.getAge(day(2015, 1, 10), day(2016, 1, 13)));
        assertEquals("2个月", CalculateAge.getAge(day(2016, 1, 10), day(2016, 3, 10)));
        assertEquals("3岁", CalculateAge.getAge(day(2013, 5, 1), day(2016, 5, 1)));
        // Days alone take no 零.
        assertEquals("5天", CalculateAge.getAge(day(2016, 1, 10), day(2016, 1, 15)));
    }

    @Test
    public void ageIsEmptyForUnsetTimesABirthAfterTheEndOrLessThanADay() {
        assertEquals("", CalculateAge.getAge(0, day(2016, 1, 15)));
        assertEquals("", CalculateAge.getAge(day(2016, 1, 10), 0));
        assertEquals("", CalculateAge.getAge(day(2016, 1, 15), day(2016, 1, 10)));
        // Five hours is less than a day, so no unit is nonzero and the result is empty, the same
        // as for an unset (zero) time.
        assertEquals("", CalculateAge.getAge(day(2016, 1, 10), day(2016, 1, 10) + 5 * 60 * 60 * 1000L));
    }

    @Test
    public void timeDistanceShowsOnlyTheLargestNonzeroUnit() {
        // Each case adds a smaller leftover unit that must not show; for example, one year and
        // eleven months gives only 1年前.
        assertEquals("1年前", CalculateAge.getTimeDisString(ago(Calendar.YEAR, 1, Calendar.MONTH, 11)));
        assertEquals("3个月前", CalculateAge.getTimeDisString(ago(Calendar.MONTH, 3, Calendar.DAY_OF_MONTH, 2)));
        assertEquals("2天前", CalculateAge.getTimeDisString(ago(Calendar.DAY_OF_MONTH, 2, Calendar.HOUR_OF_DAY, 3)));
        assertEquals("5小时前", CalculateAge.getTimeDisString(ago(Calendar.HOUR_OF_DAY, 5, Calendar.MINUTE, 20)));
        assertEquals("10分钟前", CalculateAge.getTimeDisString(ago(Calendar.MINUTE, 10, Calendar.SECOND, 5)));
    }

    @Test
    public void timeDistanceIsJustNowUnderAMinuteOrInTheFutureAndEmptyWhenUnset() {
        assertEquals("刚刚", CalculateAge.getTimeDisString(ago(Calendar.SECOND, 30)));
        // A time an hour in the future reads as just now, not as a negative distance.
        assertEquals("刚刚", CalculateAge.getTimeDisString(System.currentTimeMillis() + 60 * 60 * 1000L));
        assertEquals("", CalculateAge.getTimeDisString(0));
    }
}

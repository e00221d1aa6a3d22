package com.sm.kid.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化、解析与换算（本机时区）
 * <p>
 * dealTimeN 把时间按固定格式转成文字，getDateN 把同样格式的文字读回时间（读不出时为 null）：
 * dealTime3 与 getDate1 是 yyyy-MM-dd，dealTime4 与 getDate18 是 yyyy-MM，
 * dealTime12 与 getDate4 是 HH:mm:ss，getDateStr3 与 getDate5 是 HH:mm。
 * 只有时分（秒）的文字读回来是 1970-01-01 当天的时刻，彼此可以比较先后。
 */
public class TimeUtil {

	/**
	 * A day with no daylight-saving shift; it is used only to round week differences.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static String format(String pattern, Date date) {
		// SimpleDateFormat is not thread-safe, so a new one is made per call and these methods can
		// run on any thread. Locale.CHINA fixes the digits and symbols.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static Date parse(String pattern, String text) {
		if (text == null) {
			return null;
		}
		try {
			// The parser is lenient by default: 2020-13-01 rolls over to 2021-01-01 instead of
			// failing. Text left after the pattern is ignored.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			// Text that does not fit the pattern gives null, the same as a null text.
			return null;
		}
	}

	/** MM-dd HH:mm */
	public static String dealTime2(Date date) {
		return format("MM-dd HH:mm", date);
	}

	/** yyyy-MM-dd（getDate1 能读回） */
	public static String dealTime3(Date date) {
		return format("yyyy-MM-dd", date);
	}

	/** yyyy-MM（月评价的月份，getDate18 能读回） */
	public static String dealTime4(Date date) {
		return format("yyyy-MM", date);
	}

	/** MM月dd日 */
	public static String dealTime5(Date date) {
		return format("MM月dd日", date);
	}

	/** HH:mm */
	public static String dealTime8(Date date) {
		return format("HH:mm", date);
	}

	/** yyyy年MM月 */
	public static String dealTime10(Date date) {
		return format("yyyy年MM月", date);
	}

	/** yyyy-MM-dd HH:mm */
	public static String dealTime11(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/** HH:mm:ss（打卡时间，getDate4 能读回） */
	public static String dealTime12(Date date) {
		return format("HH:mm:ss", date);
	}

	/** yyyy年MM月dd日 */
	public static String dealTime13(Date date) {
		return format("yyyy年MM月dd日", date);
	}

	/** yyyy-MM-dd HH:mm */
	public static String dealTime15(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/** MM-dd */
	public static String dealTime16(Date date) {
		return format("MM-dd", date);
	}

	/** yyyy年M月 */
	public static String dealTime17(Date date) {
		return format("yyyy年M月", date);
	}

	/** MM月dd日 */
	public static String dealTime20(Date date) {
		return format("MM月dd日", date);
	}

	/** HH:mm（getDate5 能读回） */
	public static String getDateStr3(long time) {
		// time is in milliseconds and is shown in the device time zone.
		return format("HH:mm", new Date(time));
	}

	/** 读 yyyy-MM-dd，读不出时为 null */
	public static Date getDate1(String text) {
		return parse("yyyy-MM-dd", text);
	}

	/** 读 HH:mm:ss，读不出时为 null */
	public static Date getDate4(String text) {
		return parse("HH:mm:ss", text);
	}

	/** 读 HH:mm，读不出时为 null */
	public static Date getDate5(String text) {
		return parse("HH:mm", text);
	}

	/** 读 yyyy-MM，读不出时为 null */
	public static Date getDate18(String text) {
		return parse("yyyy-MM", text);
	}

	/**
	 * 毫秒数显示成播放时长：不到一小时为 mm:ss，否则 HH:mm:ss
	 */
	public static String secToTime(int millis) {
		// Leftover milliseconds are dropped: 61999 shows as 01:01, and 3725000 as 01:02:05.
		int totalSeconds = millis / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds % 3600 / 60;
		int seconds = totalSeconds % 60;
		// Hours are not capped: 100 hours shows as 100:00:00.
		if (hours > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
	}

	/** 当前时间（毫秒） */
	public static long getCurTimestamp() {
		return System.currentTimeMillis();
	}

	/** 今天 0 点的时间（毫秒） */
	public static long getCurTimestampWithoutHMS() {
		return getTimestampWithoutHMS(System.currentTimeMillis());
	}

	/** 该时间当天 0 点的时间（毫秒） */
	public static long getTimestampWithoutHMS(long time) {
		Calendar calendar = getTimestamp2Calendar(time);
		clearTime(calendar);
		return calendar.getTimeInMillis();
	}

	/** 设为该时间的新 Calendar */
	public static Calendar getTimestamp2Calendar(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	/**
	 * @return 星期几，同 Calendar.DAY_OF_WEEK：1 为星期日，2 为星期一……7 为星期六
	 */
	public static int getDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * @return 该时间是星期几的文字，前面带一个空格，例如 " 周一"
	 */
	public static String getIndexOfWeek(long time) {
		String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		// DAY_OF_WEEK 1, Sunday, maps to index 0.
		return " " + names[getDay(new Date(time)) - 1];
	}

	/**
	 * 一周从星期一开始
	 *
	 * @return 所在周星期一 0 点（毫秒）；传入的 Calendar 不变
	 */
	public static long getStartTimeOfWeek(Calendar calendar) {
		Calendar c = (Calendar) calendar.clone();
		clearTime(c);
		// DAY_OF_WEEK: Sunday 1 ... Saturday 7; Monday is 0 days back, Sunday 6.
		int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Wednesday, DAY_OF_WEEK 4, gives (4+5)%7 = 3 days back. add crosses month and year
		// boundaries.
		c.add(Calendar.DAY_OF_MONTH, -back);
		return c.getTimeInMillis();
	}

	/**
	 * @return 所在周星期日 23:59:59.999（毫秒）；传入的 Calendar 不变
	 */
	public static long getEndTimeOfWeek(Calendar calendar) {
		Calendar c = getTimestamp2Calendar(getStartTimeOfWeek(calendar));
		// Adding 7 calendar days instead of 7*DAY_MILLIS keeps the end correct across a
		// daylight-saving change.
		c.add(Calendar.DAY_OF_MONTH, 7);
		// Minus 1 ms makes the end inclusive: next Monday 0:00 minus 1 ms is Sunday 23:59:59.999.
		return c.getTimeInMillis() - 1;
	}

	/**
	 * @return 所在月 1 日 0 点（毫秒）；传入的 Calendar 不变
	 */
	public static long getStartTimeOfMonth(Calendar calendar) {
		Calendar c = (Calendar) calendar.clone();
		clearTime(c);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/**
	 * @return 所在月最后一天 23:59:59.999（毫秒）；传入的 Calendar 不变
	 */
	public static long getEndTimeOfMonth(Calendar calendar) {
		Calendar c = getTimestamp2Calendar(getStartTimeOfMonth(calendar));
		// Adding one month to the 1st always lands on the next 1st, so month lengths of 28 to 31
		// days need no handling.
		c.add(Calendar.MONTH, 1);
		return c.getTimeInMillis() - 1;
	}

	/**
	 * 第几周：开始时间所在的周为第 1 周，按星期一起算
	 *
	 * @return 结束时间在第几周；早于开始时间所在周时为 0 或负数
	 */
	public static int getWeeksF2Date(long startTime, long endTime) {
		// Both times are first moved to their Monday, so the weekday within a week does not
		// matter.
		long startWeek = getStartTimeOfWeek(getTimestamp2Calendar(startTime));
		long endWeek = getStartTimeOfWeek(getTimestamp2Calendar(endTime));
		// Rounding to whole days absorbs a daylight-saving hour between the two Mondays.
		long days = Math.round((endWeek - startWeek) / (double) DAY_MILLIS);
		// The same week gives 1 and the next week 2. floorDiv keeps earlier weeks below 1: 7 days
		// back gives 0, 14 days back gives -1.
		return (int) Math.floorDiv(days, 7L) + 1;
	}

	private static void clearTime(Calendar calendar) {
		// HOUR_OF_DAY rather than HOUR, so afternoon times also go to 0 o'clock.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}

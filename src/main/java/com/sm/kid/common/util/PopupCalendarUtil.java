/*
 * Shows a date picker dialog and, when a date is set, writes it into a TextView as yyyy-MM-dd.
 * Only after that write does it call the optional listener. The short overload passes 0 for both
 * bounds, which leaves the range open.
 */
package com.sm.kid.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框：选中的日期按 yyyy-MM-dd（TimeUtil.dealTime3，TimeUtil.getDate1 能读回）写进 TextView
 */
public class PopupCalendarUtil {

	/**
	 * 不限日期范围
	 *
	 * @param date 初始选中的日期，为 null 时用今天
	 */
	public static void showDatePickerDialog(Context context, TextView textView, Date date, onDatePickerListener listener) {
		showDatePickerDialog(context, textView, date, 0, 0, listener);
	}

	/**
	 * @param date     初始选中的日期，为 null 时用今天
	 * @param minDate  可选的最早时间（毫秒），0 表示不限
	 * @param maxDate  可选的最晚时间（毫秒），0 表示不限
	 * @param listener 选好日期、文字写入 TextView 之后回调，可为 null
	 */
	public static void showDatePickerDialog(Context context, final TextView textView, Date date, long minDate, long maxDate,
			final onDatePickerListener listener) {
		// Starts at now; a given date replaces it, so the dialog opens on that day.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				// clear zeroes every field, so the chosen date is at midnight before formatting.
				chosen.clear();
				// monthOfYear is 0-based like Calendar.MONTH, so it goes in unchanged; e.g. 0 is
				// January.
				chosen.set(year, monthOfYear, dayOfMonth);
				textView.setText(TimeUtil.dealTime3(chosen.getTime()));
				if (listener != null) {
					listener.onChoiceFinish();
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Bounds of 0 or less leave that side of the picker open.
		if (minDate > 0) {
			dialog.getDatePicker().setMinDate(minDate);
		}
		if (maxDate > 0) {
			dialog.getDatePicker().setMaxDate(maxDate);
		}
		dialog.show();
	}

	/**
	 * 日期选定后的回调
	 */
	public interface onDatePickerListener {
		void onChoiceFinish();
	}
}

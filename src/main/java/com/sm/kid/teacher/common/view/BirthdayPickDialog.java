/*
 * Holds a year and month parsed from the starting text and builds two number pickers in a row,
 * labelled "年" and "月", inside an AlertDialog. On confirm it writes the picked values back into
 * the same fields, then updates the text view and calls the listener. Because the fields are
 * updated, showing the dialog again from the same object starts at the last confirmed month.
 */
package com.sm.kid.teacher.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 年月选择对话框：从给定文字（如 "2017年3月"）里的年、月开始，“确定”后把 "yyyy年M月" 写进文本框并回调。
 * Text without a readable year and month starts at the current month. Years run from 1950 to next
 * year.
 */
public class BirthdayPickDialog {

    private static final int MIN_YEAR = 1950;

    private Activity activity;
    private int mYear;
    private int mMonth;

    /**
     * @param initDateTime 初始年月，如 "2017年3月"
     */
    public BirthdayPickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        if (initDateTime != null) {
            // The pattern takes four digits, any run of non-digits, then one or two digits.
            // "2017年3月" gives 2017 and 3, and "2017-03-05" gives 2017 and 3 from "03".
            Matcher matcher = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(initDateTime);
            if (matcher.find()) {
                mYear = Integer.parseInt(matcher.group(1));
                mMonth = Integer.parseInt(matcher.group(2));
            }
        }
    }

    /**
     * 弹出对话框；确定后设置 inputDate 的文字并回调 dao。
     * The callback's arguments go (text, month, day, year), in the order the album screen reads
     * them: month 1 to 12, day always 1 (only a month is picked).
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate, final SelectBirthdayDao dao) {
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        final NumberPicker yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(MIN_YEAR);
        // Raising the maximum to mYear keeps a parsed year later than next year selectable.
        yearPicker.setMaxValue(Math.max(maxYear, mYear));
        // Years before 1950 start at 1950; for example, "1940年5月" opens on 1950 and May.
        yearPicker.setValue(Math.max(MIN_YEAR, mYear));

        final NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(mMonth);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(label("年"));
        layout.addView(monthPicker);
        layout.addView(label("月"));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择月份")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mYear = yearPicker.getValue();
                        mMonth = monthPicker.getValue();
                        String text = mYear + "年" + mMonth + "月";
                        inputDate.setText(text);
                        // Called after the text view is set, so the callback can already read the
                        // new text from the view.
                        dao.getBirthday(text, mMonth, 1, mYear);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The dialog is shown here as well as returned, so callers only need the return value to
        // dismiss it.
        dialog.show();
        return dialog;
    }

    private TextView label(String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        // These padding values are raw pixels, not dp.
        textView.setPadding(8, 0, 16, 0);
        return textView;
    }
}

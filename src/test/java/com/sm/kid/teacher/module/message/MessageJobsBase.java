package com.sm.kid.teacher.module.message;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ListView;

import com.sm.kid.teacher.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

/** What the message jobs' tests share: a list's rows counted without its header views, and the date picker. */
public abstract class MessageJobsBase extends AppTestBase {

    /** A new view of the list's row (counted without the header views). */
    protected static View row(ListView list, int index) {
        // The adapter puts the header views before the rows, so row 0 sits at position
        // getHeaderViewsCount().
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** Clicks the list's row (counted without the header views). */
    protected static void clickRow(ListView list, int index) {
        // Uses the same header offset as row, so index 0 is the first real row here too.
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Picks the day (month from 1) in the date picker that the screen opened. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so a month of 11 is passed as 10.
        dialog.updateDate(year, month - 1, day);
        // The screen learns the date through the positive button's click, so the button is pressed
        // after updateDate.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}

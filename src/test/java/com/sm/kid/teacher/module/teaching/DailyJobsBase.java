package com.sm.kid.teacher.module.teaching;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;

import org.robolectric.shadows.ShadowDialog;

/** What the attendance, evaluation, activity and hub tests share: pull-to-refresh lists, clicking rows, action sheets and titles. */
public abstract class DailyJobsBase extends AppTestBase {

    /** The list inside the screen's PullToRefreshListView of that id. */
    protected static ListView ptrList(Activity activity, int id) {
        // PullToRefreshListView wraps the real ListView; the adapter, item clicks and header rows
        // all belong to the inner list.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Clicks the list's item row that shows the text. */
    protected static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Header and footer rows have negative view types. The loop index still counts them,
            // because performItemClick expects the list's own positions.
            if (list.getAdapter().getItemViewType(i) >= 0) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    // This goes through the list's item-click listener with the adapter's position
                    // and id, as a tap would.
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks the item of the action sheet that the screen showed. */
    protected static void chooseInSheet(int index) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.sm.kid.common.R.id.action_sheet_container))
                .getChildAt(index).performClick();
        // Lets any screen the item starts, or any request it sends, finish before the test goes
        // on.
        settle();
    }

    protected static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }
}

/*
 * Tests the attendance and health screens against seed data for `DAY`. It covers the class's day
 * grid with its attendance and check tabs, adjustments saved back to `childDuties`, a child's
 * monthly swipes leading to that day's pickups, the live in-school board, the disease trend, and
 * the monthly totals by disease and by class. `slot` finds the visible cell that holds a child's
 * name, and `colour` reports which drawable resource that cell's background was created from.
 * `duty` finds a child's stored duty row for `DAY`. `toNovember` steps month screens from the
 * current month to November 2026, so assertions match the seed on any run date. Some tests insert
 * a `dutyInspections` row before logging in, so the screen's first load includes it.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.ui.AttendenceIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.AttendenceLeaveActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendIMActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildPickupActivity;
import com.sm.kid.teacher.module.teaching.ui.DiseaseTrendActivity;
import com.sm.kid.teacher.module.teaching.ui.DutyInspctMonthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Attendance and health: the class's day, adjustments, a child's swipes, disease trend, month totals. */
public class AttendanceJobsTest extends DailyJobsBase {

    /** The seed's day with swipes: 刘小宇 and 陈思琪 (a cough) came in, 赵子涵 did not. */
    private static final String DAY = "2026-11-10";

    private static ListView list(Activity activity) {
        return ptrList(activity, R.id.ptrView);
    }

    /** The grid slot that shows the child. */
    private static View slot(ListView list, String name) {
        // Scans every adapter position, skipping those with a negative view type (for example
        // `IGNORE_ITEM_VIEW_TYPE`).
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) < 0) {
                continue;
            }
            View row = list.getAdapter().getView(i, null, list);
            // Each row holds up to four child cells. A name matches only when its parent cell is
            // visible, so a hidden cell carrying the same text is ignored.
            for (int id : new int[]{R.id.txtPerson1, R.id.txtPerson2, R.id.txtPerson3, R.id.txtPerson4}) {
                TextView t = (TextView) row.findViewById(id);
                if (name.contentEquals(t.getText()) && ((View) t.getParent()).getVisibility() == View.VISIBLE) {
                    return (View) t.getParent();
                }
            }
        }
        throw new AssertionError("no child " + name);
    }

    private static int colour(View slot) {
        // `getCreatedFromResId` gives the resource id the background was inflated from, which
        // tests compare with `R.drawable` constants.
        return shadowOf(slot.getBackground()).getCreatedFromResId();
    }

    private JsonObject duty(long childId) {
        for (JsonObject d : server.store().list("childDuties")) {
            // A duty matches when its `childId` equals the argument and its `dutyDate`, formatted
            // with `TimeUtil.dealTime3`, equals `DAY`. The method returns null when none matches.
            if (Store.lng(d, "childId") == childId && DAY.equals(TimeUtil.dealTime3(new Date(Store.lng(d, "dutyDate"))))) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void classDayShowsAttendanceAndCheckThenAdjustmentsAreSaved() {
        loginAsTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildAttendActivity.class)
                .putExtra("index", 0).putExtra("time", DAY).putExtra("title", "大一班");
        ChildAttendActivity attend = Robolectric.buildActivity(ChildAttendActivity.class, intent).setup().get();
        settle();
        ListView list = list(attend);
        assertEquals(Arrays.asList("陈思琪|刘小宇|赵子涵|"), items(list));
        // On the attendance tab, a child who came in is green and a child who did not is gray.
        assertEquals(R.drawable.green_button, colour(slot(list, "陈思琪")));
        assertEquals(R.drawable.gary_button, colour(slot(list, "赵子涵")));

        // The check tab hides the adjust button and shows the coughing child in yellow. The absent
        // child stays gray.
        attend.findViewById(R.id.txtTabExamine).performClick();
        assertEquals(View.GONE, attend.right_btn.getVisibility());
        assertEquals(R.drawable.yellow_button, colour(slot(list, "陈思琪")));
        assertEquals(R.drawable.gary_button, colour(slot(list, "赵子涵")));
        attend.findViewById(R.id.txtTabAttendence).performClick();

        // The right button enters adjust mode and reads "保存". Tapping the absent child then asks
        // whether to mark normal attendance, and confirming does so.
        attend.right_btn.performClick();
        assertEquals("保存", attend.right_btn.getText().toString());
        slot(list, "赵子涵").performClick();
        assertEquals("是否调整为正常出勤(该操作不可撤销)", dialogTitle());
        confirmDialog();

        // In adjust mode, tapping a present child starts the leave screen for a result. The result
        // is passed back by hand with `receiveResult`, because Robolectric does not deliver it.
        slot(list, "陈思琪").performClick();
        Intent leaveIntent = shadowOf(attend).getNextStartedActivityForResult().intent;
        AttendenceLeaveActivity leave = Robolectric.buildActivity(AttendenceLeaveActivity.class, leaveIntent).setup().get();
        assertTrue(texts(leave.getWindow().getDecorView()).contains("陈思琪|" + DAY + "|"));
        leave.findViewById(R.id.rbSick).performClick();
        leave.right_btn.performClick();
        shadowOf(attend).receiveResult(leaveIntent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        assertEquals(R.drawable.red_button, colour(slot(list, "陈思琪")));

        // A second press saves and waits for the success toast, then the button returns to "调整".
        attend.right_btn.performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("调整", attend.right_btn.getText().toString());
        assertEquals(0, Store.lng(duty(2003), "dutyType"));
        assertEquals(2, Store.lng(duty(2002), "dutyType"));
        // `onRefresh` reloads the day, so the colours checked afterwards come from the saved
        // duties rather than the screen's local state.
        attend.onRefresh();
        settle();
        assertEquals(R.drawable.red_button, colour(slot(list, "陈思琪")));
        assertEquals(R.drawable.green_button, colour(slot(list, "赵子涵")));
    }

    @Test
    public void childsMonthOfSwipesOpensTheDaysPickups() {
        loginAsTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildAttendActivity.class)
                .putExtra("index", 0).putExtra("time", DAY);
        ChildAttendActivity attend = Robolectric.buildActivity(ChildAttendActivity.class, intent).setup().get();
        settle();
        // Outside adjust mode, tapping a child opens that child's month of swipes instead of an
        // adjustment.
        slot(list(attend), "刘小宇").performClick();
        Intent next = shadowOf(attend).getNextStartedActivity();
        assertEquals(AttendenceIndexActivity.class.getName(), next.getComponent().getClassName());

        AttendenceIndexActivity index = Robolectric.buildActivity(AttendenceIndexActivity.class, next).setup().get();
        settle();
        assertEquals("刘小宇的出勤", title(index));
        toNovember(index);
        assertEquals("本月入园 2 天", ((TextView) index.findViewById(R.id.txtSummary)).getText().toString());
        ListView swipes = (ListView) index.findViewById(R.id.swipe_target);
        assertEquals(2, items(swipes).size());
        // Clicks the swipe row that shows card "00012001". Its pickup screen receives `DAY` as
        // "strDate" and lists that day's single record.
        clickRow(swipes, "00012001");

        Intent pickupIntent = shadowOf(index).getNextStartedActivity();
        assertEquals(DAY, pickupIntent.getStringExtra("strDate"));
        ChildPickupActivity pickup = Robolectric.buildActivity(ChildPickupActivity.class, pickupIntent).setup().get();
        settle();
        ListView pickups = (ListView) pickup.findViewById(R.id.swipe_target);
        assertEquals("2026年11月10日 刷卡记录", ((TextView) pickup.findViewById(R.id.txtTimeDesc)).getText().toString());
        List<String> rows = items(pickups);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("00012001|") && rows.get(0).contains("无异常"));
    }

    @Test
    public void inSchoolNowBoardShowsTodaysStatus() {
        // Adds a swipe for child 2003 in class 101 with today's time before login, so the live
        // board's first load includes it.
        JsonObject swipe = new JsonObject();
        swipe.addProperty("childIdPlatform", 2003);
        swipe.addProperty("classId", 101);
        swipe.addProperty("platformId", 1);
        swipe.addProperty("inDatetime", System.currentTimeMillis());
        server.store().insert("dutyInspections", "inspId", swipe);
        loginAsTeacher();

        ChildAttendIMActivity board = show(ChildAttendIMActivity.class);
        assertEquals("实时在园-大一班", title(board));
        ListView list = list(board);
        assertEquals(Arrays.asList("陈思琪|刘小宇|赵子涵|"), items(list));
        assertEquals(R.drawable.green_button, colour(slot(list, "赵子涵")));
        assertEquals(R.drawable.yellow_button, colour(slot(list, "刘小宇")));
    }

    @Test
    public void diseaseTrendCountsEachSymptomOverTheWeeks() {
        JsonObject swipe = new JsonObject();
        swipe.addProperty("childIdPlatform", 2005);
        swipe.addProperty("classId", 102);
        swipe.addProperty("platformId", 1);
        // Dates the swipe one week back (7 × 24 × 3600 × 1000 = 604,800,000 ms) and puts it in
        // class 102.
        swipe.addProperty("inDatetime", System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
        swipe.addProperty("item3", 2);
        server.store().insert("dutyInspections", "inspId", swipe);
        loginAsTeacher();

        DiseaseTrendActivity trend = show(DiseaseTrendActivity.class);
        // The header shows a range of weeks in the form "N周~M周".
        assertTrue(((TextView) trend.findViewById(R.id.txtCurDay)).getText().toString().matches("\\d+周~\\d+周"));
        List<String> rows = items(list(trend));
        // There are seven symptom rows, and the "皮疹" row reads 2.
        assertEquals(7, rows.size());
        assertTrue(rows.toString(), rows.contains("皮疹|2|"));
    }

    @Test
    public void monthTotalsByDiseaseAndByClass() {
        loginAsTeacher();
        DutyInspctMonthActivity disease = show(DutyInspctMonthActivity.class);
        toNovember(disease);
        List<String> rows = items(list(disease));
        assertEquals(7, rows.size());
        // The first row may be any of the three symptoms that each count 1, so the assertion
        // accepts all three.
        assertTrue(rows.toString(), rows.get(0).startsWith("发热|1|") || rows.get(0).startsWith("咳嗽|1|") || rows.get(0).startsWith("其他|1|"));
        assertTrue(rows.toString(), rows.contains("皮疹|0|"));

        // The "幼儿出勤" title switches the same screen to per-class attendance totals and shows the
        // total chart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DutyInspctMonthActivity.class).putExtra("title", "幼儿出勤");
        DutyInspctMonthActivity attendance = Robolectric.buildActivity(DutyInspctMonthActivity.class, intent).setup().get();
        settle();
        toNovember(attendance);
        assertEquals(Arrays.asList("中一班|1|", "大一班|0|"), items(list(attendance)));
        assertEquals(View.VISIBLE, attendance.findViewById(R.id.chartTotal).getVisibility());
    }

    /** Steps the screen's month to the seed's November 2026, one click and answer at a time. */
    private static void toNovember(Activity activity) {
        settle();
        Calendar now = Calendar.getInstance();
        // Counts the months between now and November 2026 (`Calendar.NOVEMBER` is 10). For
        // example, a run in March 2027 gives 2027·12+2 − (2026·12+10) = 4, so the loop makes four
        // clicks on `txtPreDay`. A negative result clicks `txtNextDay` instead.
        int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + Calendar.NOVEMBER);
        for (int i = 0; i < Math.abs(months); i++) {
            // `settle` after each click lets the screen load each month before the next step.
            activity.findViewById(months > 0 ? R.id.txtPreDay : R.id.txtNextDay).performClick();
            settle();
        }
        assertEquals("2026年11月", ((TextView) activity.findViewById(R.id.txtCurDay)).getText().toString());
    }
}

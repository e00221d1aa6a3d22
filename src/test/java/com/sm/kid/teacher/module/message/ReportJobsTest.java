/*
 * Robolectric tests for the day's report screens. Each report test opens
 * SchoolInformInterractActivity with a MessageType extra and switches the date to a seeded day. It
 * then checks rows and totals, and what acknowledging an entry writes to the stub store. The
 * screen field holds the open report so text can read its views. The daily summary test instead
 * hosts MessageDailyFragment in a bare FragmentActivity and clears screen, since it has no report
 * activity.
 */
package com.sm.kid.teacher.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.fragment.MessageDailyFragment;
import com.sm.kid.teacher.module.message.ui.SchoolInformInterractActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformInterractActivity.MessageType;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The day's reports: leave, focus, medicine, attendance, health check, the two pies. */
public class ReportJobsTest extends MessageJobsBase {

    /**
     * Set by openDay and read by text; text only works after openDay has run in the same test.
     */
    private SchoolInformInterractActivity screen;

    /** Logs in and opens the report as the statistics tab does, then picks 2026-11-10, a day of the seed. */
    private ListView openDay(MessageType type, String emptyTip) {
        loginAsTeacher();
        // The intent is built by hand so the msgType extra reaches the activity the way the
        // statistics tab passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolInformInterractActivity.class).putExtra("msgType", type);
        screen = Robolectric.buildActivity(SchoolInformInterractActivity.class, intent).setup().get();
        settle();
        if (emptyTip != null) { // today has no records
            // texts over empty_view collects every text in that view, so the tip can sit in any
            // child.
            waitUntil(() -> texts(screen.findViewById(R.id.empty_view)).contains(emptyTip));
        }
        // Tapping the current-day label opens the date picker; pickDate then sets the seeded day.
        screen.findViewById(R.id.txtCurDay).performClick();
        pickDate(2026, 11, 10);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptrView)).getRefreshableView();
        // The adapter count includes header and footer views, so the wait needs at least one data
        // row beyond them.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    @Test
    public void leaveListShowsTheDaysRequestsAndTakesGotIt() {
        ListView list = openDay(MessageType.Leave, "今天没有幼儿请假(*^__^*)");
        List<String> rows = items(list);
        assertEquals(rows.toString(), 1, rows.size()); // only the own class's child
        assertTrue(rows.get(0), rows.get(0).contains("赵子涵|") && rows.get(0).contains("类型：病假|原因：发烧"));
        // txtRead is the row's acknowledge control; the server stores the acknowledgement as
        // viewedBy on the leave record.
        row(list, 0).findViewById(R.id.txtRead).performClick();
        // The request is asynchronous, so the store is polled until the field appears.
        waitUntil(() -> stored("childOffApplies", "applyId", "1").has("viewedBy"));
        // viewedBy holds the acknowledging teacher ids as a JSON array; here it holds only the
        // logged-in teacher.
        assertEquals("[5001]", stored("childOffApplies", "applyId", "1").get("viewedBy").toString());
    }

    @Test
    public void focusListShowsTheDaysChildrenAndTakesGotIt() {
        ListView list = openDay(MessageType.Focus, "今天没有幼儿需要重点观察(*^__^*)");
        String row = items(list).get(0);
        assertTrue(row, row.startsWith("陈思琪|") && row.contains("|有点咳嗽，请多喝水|"));
        // On focus rows txt_obs plays the same acknowledge role as txtRead on leave rows.
        row(list, 0).findViewById(R.id.txt_obs).performClick();
        waitUntil(() -> stored("childCares", "careId", "1").has("viewedBy"));
    }

    @Test
    public void medicineListMarksADoseGiven() {
        ListView list = openDay(MessageType.Medicine, "今天没有幼儿需要委托服药(*^__^*)");
        assertTrue(items(list).get(0).contains("药物：小儿止咳糖浆\n剂量：5毫升"));
        // tvRepeatDate1 is the first dose slot; tapping it asks for confirmation before
        // submitting.
        row(list, 0).findViewById(R.id.tvRepeatDate1).performClick();
        assertTrue(dialogText(), dialogText().startsWith("请确认陈思琪服药, 时间 "));
        confirmDialog();
        waitUntil(() -> ShadowToast.showedToast("已提交"));
        // The first dose is stored as doneBy1 with the teacher's id.
        assertEquals(5001, stored("childMedicineDelegates", "medicineId", "1").get("doneBy1").getAsLong());
        // After submitting, the row shows the first dose given and a later one still not given.
        assertTrue(items(list).get(0).matches("(?s).*已服.*未服.*"));

        // Tapping the medicine text records the teacher as a viewer, as on the other reports.
        row(list, 0).findViewById(R.id.txtMedicine).performClick();
        waitUntil(() -> stored("childMedicineDelegates", "medicineId", "1").has("viewedBy"));
    }

    @Test
    public void attendReportTotalsTheSchoolAndOpensAClass() {
        ListView list = openDay(MessageType.Attend, "未生成全园出勤报告!");
        assertEquals("40.0%", ((TextView) screen.findViewById(R.id.txtTotalPercent)).getText().toString());
        // The four totals are joined in the order attended, personal leave, sick leave, absent.
        assertEquals("3|0|0|2", text(R.id.txtTotalChuQin) + "|" + text(R.id.txtTotalShiJia) + "|"
                + text(R.id.txtTotalBinJia) + "|" + text(R.id.txtTotalQueQin));
        List<String> rows = items(list);
        assertTrue(rows.toString(), rows.toString().matches("(?s).*中一班.*大一班.*"));
        // Row 1 is the second class; opening it sets the query class in UserSingleton before
        // ChildAttendActivity reads it.
        clickRow(list, 1);
        ChildAttendActivity attend = next(screen, ChildAttendActivity.class);
        assertEquals("大一班", attend.getIntent().getStringExtra("title"));
        assertEquals(101, UserSingleton.getInstance().getQueryClassId());
    }

    @Test
    public void inspectReportListsSymptomsThenClasses() {
        ListView list = openDay(MessageType.Inspect, null);
        String rows = items(list).toString();
        // Symptom rows include zero counts, so every symptom is listed even with no cases.
        assertTrue(rows, rows.contains("发热|1|") && rows.contains("咳嗽|1|") && rows.contains("其他|1|") && rows.contains("皮疹|0|"));
        // txtClass switches the same list from symptom grouping to class grouping.
        screen.findViewById(R.id.txtClass).performClick();
        List<String> byClass = items(list);
        assertTrue(byClass.toString(), byClass.get(0).contains("中一班|1|"));
    }

    /** MessageDailyFragment has no screen of its own that opens it (see the report); here it is hosted plainly. */
    @Test
    public void dailySummaryShowsTheClassAttendanceAndHealthCheck() {
        loginAsTeacher();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added under the platform content root, so its views are found through
        // host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageDailyFragment()).commit();
        settle();
        // Cleared because this test reads views from host, and text would otherwise reach a report
        // activity left from nothing in this test.
        screen = null;
        TextView total = (TextView) host.findViewById(R.id.txt00);
        // Before a day is picked, today has no records and the summary shows zero children and a
        // zero rate.
        waitUntil(() -> total.getText().toString().equals("总计0人， 出勤率0%"));
        host.findViewById(R.id.txtCurDay).performClick();
        pickDate(2026, 11, 10);
        waitUntil(() -> total.getText().toString().startsWith("总计3人"));
        assertEquals("总计3人， 出勤率66%", total.getText().toString());
        assertEquals("晨检2人, 未晨检1人|重点观察1|病假0|健康正常1", ((TextView) host.findViewById(R.id.txt10)).getText() + "|" + ((TextView) host.findViewById(R.id.txt12)).getText() + "|" + ((TextView) host.findViewById(R.id.txt02)).getText()
                + "|" + ((TextView) host.findViewById(R.id.txt13)).getText());
    }

    /**
     * Reads a TextView of the report currently in screen.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

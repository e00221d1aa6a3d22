/*
 * Robolectric tests for child evaluation, driven as a logged-in teacher (id 1001 in the stored
 * records). They cover the class index, batch week evaluation with a template, per-child history
 * with read-only and editable entries, new month and semester evaluations, and the month-paging
 * index screen. Screens opened for a result are built from the pending intent, and their result is
 * handed back with receiveResult. Outcomes are checked in the stub store's "scores" records, where
 * scoreType 0, 1 and 2 are the week, month and semester evaluations saved by the screens of those
 * names.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.view.RatingBar;
import com.sm.kid.teacher.module.teaching.ui.ChildEvaluateIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildEvaluateMonthActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildEvaluateTemplateActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildEvaluateWeekActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.EvaluationListActivity;
import com.sm.kid.teacher.module.teaching.ui.EvaluationSemesterActivity;
import com.sm.kid.teacher.module.teaching.ui.EvaluationWeekActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

/** Child evaluation: the class list, batch and single evaluations, templates, history, read-only views. */
public class EvaluationJobsTest extends DailyJobsBase {

    /**
     * The index and history screens both show their rows in the ListView with id swipe_target.
     */
    private static ListView swipeList(Activity activity) {
        return (ListView) activity.findViewById(R.id.swipe_target);
    }

    /**
     * Taps the middle of star `star` on a bar of STAR_COUNT equal stars: x is (star − 0.5) star
     * widths from the left, so star 1 lands half a star's width in.
     */
    private static void tapStars(RatingBar bar, int star) {
        float x = bar.getWidth() * (star - 0.5f) / RatingBar.STAR_COUNT;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same time and point make a tap, with y = 5 inside
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Returns the first stored score for the child and type, or null if there is none.
     */
    private JsonObject scoreOf(long childId, int type) {
        for (JsonObject s : server.store().list("scores")) {
            if (Store.lng(s, "childId") == childId && Store.lng(s, "scoreType") == type) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void batchWeekEvaluationWithTemplateForTheChildrenNotYetEvaluated() {
        loginAsTeacher();
        ChildEvaluateIndexActivity index = show(ChildEvaluateIndexActivity.class);
        // Two children already have an evaluation and one does not, and only that one is offered
        // for batch evaluation below.
        assertEquals(Arrays.asList("刘小宇|已评论|", "陈思琪|已评论|", "赵子涵|未评论|"), items(swipeList(index)));

        index.right_btn.performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[赵子涵]", Arrays.toString(shadowOf(pick).getItems()));
        // Confirming without ticking anyone only shows a toast.
        confirmDialog();
        assertEquals("您还没有选择待评价的幼儿!", ShadowToast.getTextOfLatestToast());

        index.right_btn.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirmDialog();
        // Option 0 of the sheet leads to the week editor for the ticked child.
        chooseInSheet(0);
        ChildEvaluateWeekActivity week = next(index, ChildEvaluateWeekActivity.class);
        // "all" sets every item, which the stored "5,5,5,5,5,5,5,5" shows as eight items at 5;
        // "choose" then opens the template list for a result.
        week.findViewById(R.id.all).performClick();
        week.findViewById(R.id.choose).performClick();
        Intent templateIntent = shadowOf(week).getNextStartedActivityForResult().intent;
        ChildEvaluateTemplateActivity templates = Robolectric.buildActivity(ChildEvaluateTemplateActivity.class, templateIntent).setup().get();
        settle();
        ListView list = ptrList(templates, R.id.ptrView);
        assertEquals(1, items(list).size());
        clickRow(list, "本周宝宝情绪稳定");
        // Passes the template screen's result back to the week editor, which fills in the template
        // text.
        shadowOf(week).receiveResult(templateIntent, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        EditText text = (EditText) week.findViewById(R.id.txtEvaluate);
        assertEquals("本周宝宝情绪稳定，进餐午睡都很好。", text.getText().toString());

        // 301 characters is one over the 300 limit, so saving is refused. Going back with edited
        // text asks whether to discard it.
        char[] tooLong = new char[301];
        Arrays.fill(tooLong, '好');
        text.setText(new String(tooLong));
        week.findViewById(R.id.save).performClick();
        assertEquals("评价不能超过300字！", ShadowToast.getTextOfLatestToast());
        week.onBackPressed();
        assertEquals("丢弃正在编辑的内容吗？", dialogTitle());

        text.setText("本周表现很棒。");
        week.findViewById(R.id.save).performClick();
        waitUntil(week::isFinishing);
        JsonObject saved = scoreOf(2003, 0);
        assertEquals("5,5,5,5,5,5,5,5", Store.str(saved, "scoreList"));
        assertEquals("本周表现很棒。", Store.str(saved, "scoreDesc"));
        assertEquals(1001, Store.lng(saved, "createdBy"));
        // The saved week starts at the start of the current week as TimeUtil computes it.
        assertEquals(TimeUtil.getStartTimeOfWeek(java.util.Calendar.getInstance()), Store.lng(saved, "dateStart"));
    }

    @Test
    public void nobodyLeftToEvaluate() {
        // An existing week score for the only child without one leaves nobody to batch-evaluate.
        JsonObject score = new JsonObject();
        score.addProperty("childId", 2003);
        score.addProperty("scoreType", 0);
        score.addProperty("createdDate", 1793437200000L);
        server.store().insert("scores", "scoreId", score);
        loginAsTeacher();
        ChildEvaluateIndexActivity index = show(ChildEvaluateIndexActivity.class);
        index.right_btn.performClick();
        assertEquals("没有待评价幼儿", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childHistoryOpensOthersReadOnlyEditsOwnAndDeletes() {
        loginAsTeacher();
        ChildEvaluateIndexActivity index = show(ChildEvaluateIndexActivity.class);
        clickRow(swipeList(index), "刘小宇");
        EvaluationListActivity history = next(index, EvaluationListActivity.class);
        assertEquals("评价列表-刘小宇", title(history));
        ListView list = swipeList(history);
        // The month evaluation is listed before the week one.
        assertEquals(Arrays.asList("月评价|2026-10|十月份表现积极，愿意和小朋友分享玩具。|", "周评价|10月12日~10月18日|本周进餐很好，午睡安稳。|"),
                items(list));

        // Another teacher's week evaluation opens read-only.
        clickRow(list, "周评价");
        EvaluationWeekActivity weekView = next(history, EvaluationWeekActivity.class);
        assertEquals("本周进餐很好，午睡安稳。", ((TextView) weekView.findViewById(R.id.scoreDesc)).getText().toString());
        String stars = texts(weekView.findViewById(R.id.container));
        assertTrue(stars, stars.startsWith("进餐|") && stars.endsWith("卫生|"));

        // One's own month evaluation opens for editing after "修改".
        clickRow(list, "月评价");
        // One's own evaluation opens through startActivityForResult, so the editor is built from
        // that pending intent.
        Intent editIntent = shadowOf(history).getNextStartedActivityForResult().intent;
        ChildEvaluateMonthActivity month = Robolectric.buildActivity(ChildEvaluateMonthActivity.class, editIntent).setup().get();
        settle();
        EditText text = (EditText) month.findViewById(R.id.txtEvaluate);
        assertEquals("十月份表现积极，愿意和小朋友分享玩具。", text.getText().toString());
        // The text starts disabled; the first press of save enables editing, and the second press
        // saves the new text to scoreId 2 while keeping its month.
        assertFalse(text.isEnabled());
        month.findViewById(R.id.save).performClick();
        text.setText("十月份进步很大。");
        month.findViewById(R.id.save).performClick();
        waitUntil(month::isFinishing);
        assertEquals("十月份进步很大。", Store.str(stored("scores", "scoreId", "2"), "scoreDesc"));
        assertEquals("2026-10", Store.str(stored("scores", "scoreId", "2"), "monthName"));
        // Returning the editor's result code makes the history reload and show the edited text.
        shadowOf(history).receiveResult(editIntent, shadowOf(month).getResultCode(), null);
        settle();
        assertTrue(items(list).get(0), items(list).get(0).contains("十月份进步很大。"));

        // The long-click listener is called directly on position 1, the week entry (scoreId 1),
        // which is deleted after confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("是否确定删除这条评价？", dialogTitle());
        confirmDialog();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("scores", "scoreId", "1"));
        assertEquals(1, items(list).size());
    }

    @Test
    public void addMonthAndSemesterEvaluationsAndReadAnothersSemester() {
        loginAsTeacher();
        ChildEvaluateIndexActivity index = show(ChildEvaluateIndexActivity.class);
        clickRow(swipeList(index), "陈思琪");
        EvaluationListActivity history = next(index, EvaluationListActivity.class);

        clickRow(swipeList(history), "学期评价");
        EvaluationSemesterActivity semesterView = next(history, EvaluationSemesterActivity.class);
        assertEquals("本学期进步很大。", ((TextView) semesterView.findViewById(R.id.scoreText)).getText().toString());

        history.right_btn.performClick();
        // Sheet option 1 opens the month editor, and option 2 opens the same screen titled as a
        // semester evaluation.
        chooseInSheet(1);
        ChildEvaluateMonthActivity month = next(history, ChildEvaluateMonthActivity.class);
        assertEquals("本月评价", title(month));
        ((EditText) month.findViewById(R.id.txtEvaluate)).setText("本月爱上了绘本。");
        month.findViewById(R.id.save).performClick();
        waitUntil(month::isFinishing);
        JsonObject saved = scoreOf(2002, 1);
        assertEquals("本月爱上了绘本。", Store.str(saved, "scoreDesc"));
        assertEquals(TimeUtil.dealTime4(new Date()), Store.str(saved, "monthName"));

        history.right_btn.performClick();
        chooseInSheet(2);
        ChildEvaluateMonthActivity semester = next(history, ChildEvaluateMonthActivity.class);
        assertEquals("学期评价", title(semester));
        // Star 4 on rBar1 and star 2 on rBar11 come back in scoreDesc as JSON values keyed by item
        // name, next to the text.
        tapStars((RatingBar) semester.findViewById(R.id.rBar1), 4);
        tapStars((RatingBar) semester.findViewById(R.id.rBar11), 2);
        ((EditText) semester.findViewById(R.id.txtEvaluate)).setText("全面发展。");
        semester.findViewById(R.id.save).performClick();
        waitUntil(semester::isFinishing);
        String desc = null;
        for (JsonObject s : server.store().list("scores")) {
            // If several scores match, the last one in store order is kept.
            if (Store.lng(s, "childId") == 2002 && Store.lng(s, "scoreType") == 2 && Store.lng(s, "createdBy") == 1001) {
                desc = Store.str(s, "scoreDesc");
            }
        }
        assertTrue(desc, desc.contains("\"text\":\"全面发展。\"") && desc.contains("\"身高体重\":4") && desc.contains("\"欣赏\":2"));
    }

    @Test
    public void olderClassEvaluationScreenLeadsToTheMonthEditor() {
        loginAsTeacher();
        // INTENT_MONTH opens the index screen in its month mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildIndexActivity.class)
                .putExtra(ChildIndexActivity.INTENT_FLAG, ChildIndexActivity.INTENT_MONTH);
        ChildIndexActivity index = Robolectric.buildActivity(ChildIndexActivity.class, intent).setup().get();
        settle();
        assertEquals("本月评价", title(index));
        ListView list = ptrList(index, R.id.ptrView);
        assertEquals(3, items(list).size());
        clickRow(list, "赵子涵");
        ChildEvaluateMonthActivity month = next(index, ChildEvaluateMonthActivity.class);
        assertEquals("本月评价", title(month));
        ((EditText) month.findViewById(R.id.txtEvaluate)).setText("认真听讲。");
        month.findViewById(R.id.save).performClick();
        waitUntil(month::isFinishing);
        assertEquals("认真听讲。", Store.str(scoreOf(2003, 1), "scoreDesc"));
    }

    /** The month screen shows whether each child is evaluated in the shown month. */
    @Test
    public void olderClassEvaluationScreenPagesByMonth() {
        loginAsTeacher();
        JsonObject score = new JsonObject();
        score.addProperty("scoreType", 1);
        score.addProperty("childId", 2003);
        // A month score created now marks the child as evaluated this month; after paging back one
        // month the same child shows as not evaluated.
        score.addProperty("createdDate", System.currentTimeMillis());
        server.store().insert("scores", "scoreId", score);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildIndexActivity.class)
                .putExtra(ChildIndexActivity.INTENT_FLAG, ChildIndexActivity.INTENT_MONTH);
        ChildIndexActivity index = Robolectric.buildActivity(ChildIndexActivity.class, intent).setup().get();
        settle();
        ListView list = ptrList(index, R.id.ptrView);
        assertTrue(items(list).toString(), items(list).contains("赵子涵|已评论|"));
        index.findViewById(R.id.txtPreDay).performClick();
        settle();
        assertTrue(items(list).toString(), items(list).contains("赵子涵|未评论|"));
    }
}

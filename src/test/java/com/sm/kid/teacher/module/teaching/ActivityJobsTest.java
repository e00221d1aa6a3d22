/*
 * Exercises the school-activity screens against a stub server seeded with two activities. It
 * covers the index with its scope tabs, the sports-day detail page with its enroll count, web page
 * and applicants, and the discussion screen's reply, like and delete flows. `openSportsDay` walks
 * there from the function hub as a user would. Each step takes the activity just started through
 * `next()`, so screens are built in the order the app launches them. Writes made through the UI
 * are checked in the server's store with `stored()`.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.ui.ActivityApplyIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ActivityDetailActivity;
import com.sm.kid.teacher.module.teaching.ui.ActivityIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ActivityReplyIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.AllFunctionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** School activities: the list by scope, the detail page, who signed up, the discussion. */
public class ActivityJobsTest extends DailyJobsBase {

    /**
     * Logs in, opens the hub, taps the activity entry, then taps the row titled "秋季亲子运动会". Returns
     * the detail screen built from the intent that the tap started.
     */
    private ActivityDetailActivity openSportsDay() {
        loginAsTeacher();
        AllFunctionActivity hub = show(AllFunctionActivity.class);
        hub.findViewById(R.id.txtActivity).performClick();
        ActivityIndexActivity index = next(hub, ActivityIndexActivity.class);
        clickRow((ListView) index.findViewById(R.id.swipe_target), "秋季亲子运动会");
        return next(index, ActivityDetailActivity.class);
    }

    @Test
    public void activitiesListedByScope() {
        loginAsTeacher();
        ActivityIndexActivity index = show(ActivityIndexActivity.class);
        ListView list = (ListView) index.findViewById(R.id.swipe_target);
        List<String> all = items(list);
        assertEquals(2, all.size());
        // Rows read "title|(figure)|scope|…". The class activity comes first and the school-wide
        // one second.
        assertTrue(all.toString(), all.get(0).startsWith("大一班手工开放日|(0)|大一班|") && all.get(1).startsWith("秋季亲子运动会|(1)|全园|"));

        // Each tab click reloads the list, and `settle` lets the reload finish before counting.
        // The school tab keeps only the school-wide activity and the class tab only the class one.
        index.findViewById(R.id.schoolTab).performClick();
        settle();
        assertEquals(1, items(list).size());
        assertTrue(items(list).get(0).startsWith("秋季亲子运动会|"));
        index.findViewById(R.id.classTab).performClick();
        settle();
        assertEquals(1, items(list).size());
        assertTrue(items(list).get(0).startsWith("大一班手工开放日|"));
    }

    @Test
    public void detailShowsThePageAndWhoSignedUp() {
        ActivityDetailActivity detail = openSportsDay();
        // The button's count of 5 matches the applicants page below, where the two families sign
        // up 3 and 2 people (3 + 2 = 5).
        assertEquals("报名(5)", ((TextView) detail.findViewById(R.id.enroll)).getText().toString());
        assertEquals("http://platform.kidschool.example/html/app/activity/detail.html?activityId=1",
                shadowOf((WebView) detail.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl());

        detail.findViewById(R.id.enroll).performClick();
        ActivityApplyIndexActivity applicants = next(detail, ActivityApplyIndexActivity.class);
        assertEquals("5人", ((TextView) applicants.findViewById(R.id.countPeople)).getText().toString());
        List<String> rows = items(ptrList(applicants, R.id.ptrView));
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("陈思琪妈妈|") && rows.get(0).contains("|3人|")
                && rows.get(1).startsWith("刘小宇爸爸|") && rows.get(1).contains("|2人|"));

        // `allParty` starts the activity index and finishes the detail screen, rather than
        // stacking another index on top of it.
        detail.findViewById(R.id.allParty).performClick();
        assertEquals(ActivityIndexActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void discussionReplyLikeAndDelete() {
        ActivityDetailActivity detail = openSportsDay();
        detail.findViewById(R.id.comment).performClick();
        ActivityReplyIndexActivity discussion = next(detail, ActivityReplyIndexActivity.class);
        ListView list = ptrList(discussion, R.id.ptrView);
        assertEquals(Arrays.asList("刘小宇妈妈|已报名，宝宝很期待！|1|"), items(list));

        EditText box = (EditText) discussion.findViewById(R.id.txtEditView);
        // Sending with an empty box only shows a toast; nothing is posted and the list is
        // unchanged.
        discussion.findViewById(R.id.btnReplySend).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        box.setText("欢迎大家参加！");
        discussion.findViewById(R.id.btnReplySend).performClick();
        settle();
        // The new reply is listed first, under "我", with an empty like count. The seeded reply
        // keeps its count of 1.
        assertEquals(Arrays.asList("我|欢迎大家参加！||", "刘小宇妈妈|已报名，宝宝很期待！|1|"), items(list));
        JsonObject reply = stored("activityReplies", "replyContent", "欢迎大家参加！");
        // The stored reply carries the logged-in teacher's user id and name, not values typed on
        // screen. The box is cleared after a successful send.
        assertEquals(1001, Store.lng(reply, "userId"));
        assertEquals("王丽老师", Store.str(reply, "editName"));
        assertEquals("", box.getText().toString());

        // Adapter positions run one ahead of `items()`: position 1 is the first listed reply (the
        // new one) and position 2 is the seeded one.
        View first = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.imgPraise).performClick();
        settle();
        assertEquals("我|欢迎大家参加！|1|", items(list).get(0));
        // A like is stored as a reply whose `parentId` is the liked reply's id and whose
        // `replyType` is "1".
        assertEquals("1", Store.str(stored("activityReplies", "parentId", Store.str(reply, "replyId")), "replyType"));

        // Deleting the seeded reply, whose id is 1, after confirming also removes the stored rows
        // whose `parentId` is 1.
        list.getAdapter().getView(2, null, list).findViewById(R.id.txtDelete).performClick();
        assertEquals("是否确定删除?", dialogTitle());
        confirmDialog();
        assertEquals(Arrays.asList("我|欢迎大家参加！|1|"), items(list));
        assertNull(stored("activityReplies", "replyId", "1"));
        assertNull(stored("activityReplies", "parentId", "1"));
    }
}

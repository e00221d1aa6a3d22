/*
 * Robolectric tests for the "more" section's personal lists: collected courses, offline activities
 * and photos, the learning record with paging, and orders. Each test logs in through login(),
 * which waits for the academy user id that these lists and the inserted store rows belong to. The
 * test then opens a screen, works its rows by the text they show, and checks both the next started
 * intent and the stub server's store. next() waits for the first started intent that is not the
 * main screen.
 */
package com.sm.kid.teacher.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;
import com.sm.kid.teacher.module.edu.ui.PayCourseActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.more.fragment.CollectionActivityOfflineFragment;
import com.sm.kid.teacher.module.more.ui.CollectionActivity;
import com.sm.kid.teacher.module.more.ui.LearnRecordActivity;
import com.sm.kid.teacher.module.more.ui.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My collections (courses, photos, videos), the learning record and my orders. */
public class CollectionJobsTest extends AppTestBase {

    /** Logs in; the main screen also logs into the academy (the academy user these lists belong to). */
    private void login() {
        // Logs in as a teacher, then starts the main screen so that the academy login it runs sets
        // the user id.
        loginAsTeacher();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> InnerUserSingleton.getInstance().getUserId() != 0);
    }

    /**
     * The intent is kept in a one-element array because the lambda cannot assign a local variable.
     * getNextStartedActivity consumes each intent it returns, so intents for MainActivity are
     * dropped while polling.
     */
    private static Intent next(Activity a) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null
                && !started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return started[0];
    }

    /** Collected courses open their detail and are removed on a long press; photos are removed in a batch. */
    @Test
    public void collectedCoursesAndPhotos() {
        login();
        CollectionActivity screen = show(CollectionActivity.class);
        // The first swipe_target under the pager is taken as the course collection list.
        ViewGroup courses = (ViewGroup) screen.findViewById(R.id.viewPager).findViewById(R.id.swipe_target);
        assertEquals(2, children(courses).size());
        assertTrue(texts(courses), texts(children(courses).get(0)).contains("如何陪孩子阅读绘本"));
        childShowing(courses, "如何陪孩子阅读绘本").findViewById(R.id.collection_course_item).performClick();
        Intent detail = next(screen);
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The collected article opens its detail with resId 5.
        assertEquals(5, detail.getLongExtra("resId", 0));

        childShowing(courses, "小熊的晚安故事").findViewById(R.id.collection_course_item).performLongClick();
        // A long press asks for confirmation with the course name quoted in the title. Once
        // confirmed, the row and its store record both go.
        assertEquals("'小熊的晚安故事'需要移除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmDialog();
        assertEquals("移除收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, children(courses).size());
        assertEquals(1, server.store().list("eduCollections").size());

        // The third tab holds the photos, and its edit button switches between "批量编辑" and "删除选择".
        screen.findViewById(R.id.txtTab3).performClick();
        settle();
        TextView edit = screen.findViewById(R.id.right_btn);
        assertEquals("批量编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("删除选择", edit.getText().toString());
        GridView photos = null;
        // Of every GridView under the pager, the one with exactly two items is taken as the photo
        // grid; if several matched, the last one would be kept.
        for (View v : allGrids(screen.findViewById(R.id.viewPager))) {
            if (((GridView) v).getCount() == 2) {
                photos = (GridView) v;
            }
        }
        // Selecting position 1 and pressing the button again deletes the selection after
        // confirmation, and the button returns to "批量编辑".
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        edit.performClick();
        confirmDialog();
        assertEquals("批量编辑", edit.getText().toString());
        assertEquals(1, photos.getCount());
        assertNull(server.store().find("mediaCollections", "recordId", "2"));
        // Two mediaCollections records remain after recordId 2 is removed.
        assertEquals(2, server.store().list("mediaCollections").size());
    }

    /**
     * Walks the view tree depth first and collects GridViews in the order found, without looking
     * inside a GridView's own children.
     */
    private static List<View> allGrids(View v) {
        List<View> found = new ArrayList<>();
        if (v instanceof GridView) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(allGrids(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }

    /** Collected offline activities (their fragment has no screen that opens it; here it is hosted plainly): a row opens the activity, a long press removes it. */
    @Test
    public void collectedActivitiesOpenAndAreRemoved() {
        login();
        // Inserts a collection of resId 4 for the academy user, so the offline-activity list has
        // exactly one row.
        JsonObject collected = new JsonObject();
        collected.addProperty("userId", InnerUserSingleton.getInstance().getUserId());
        collected.addProperty("resId", 4);
        server.store().insert("eduCollections", "collectionId", collected);
        // A bare FragmentActivity hosts the fragment in android.R.id.content, because no screen in
        // the app opens it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectionActivityOfflineFragment()).commit();
        settle();
        ViewGroup list = host.findViewById(R.id.swipe_target);
        assertEquals(1, children(list).size());
        childShowing(list, "春季亲子运动会").findViewById(R.id.lyWrapper).performClick();
        Intent detail = next(host);
        assertEquals(ActivityOfflineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getLongExtra("resId", 0));

        childShowing(list, "春季亲子运动会").findViewById(R.id.lyWrapper).performLongClick();
        confirmDialog();
        // Removing an offline activity shows its own toast text and deletes the store record by
        // resId.
        assertEquals("课程移除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, children(list).size());
        assertNull(server.store().find("eduCollections", "resId", "4"));
    }

    /** The learning record lists what was watched, newest first; tapping opens it, a long press removes it. */
    @Test
    public void learningRecord() {
        login();
        LearnRecordActivity screen = show(LearnRecordActivity.class);
        ViewGroup list = screen.findViewById(R.id.swipe_target);
        assertEquals(2, children(list).size());
        // The row for the most recent watch comes first.
        assertTrue(texts(children(list).get(0)).contains("春季亲子运动会"));
        childShowing(list, "读懂孩子的情绪").findViewById(R.id.lyWrapper).performClick();
        Intent detail = next(screen);
        assertEquals(CourseVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getLongExtra("resId", 0));

        childShowing(list, "读懂孩子的情绪").findViewById(R.id.lyWrapper).performLongClick();
        confirmDialog();
        assertEquals(1, children(list).size());
        // One eduWatchings record is left after the long-press removal.
        assertEquals(1, server.store().list("eduWatchings").size());
    }

    /** Load more appends the record's next page after the first ten rows. */
    @Test
    public void learningRecordLoadsTheNextPage() {
        login();
        // Adds ten watch records for user 1 on resId 5, so with the two already in the store there
        // are twelve, and the first page shows ten.
        for (int i = 0; i < 10; i++) {
            JsonObject watching = new JsonObject();
            watching.addProperty("userId", 1);
            watching.addProperty("resId", 5);
            server.store().insert("eduWatchings", "watchingId", watching);
        }
        LearnRecordActivity screen = show(LearnRecordActivity.class);
        ViewGroup list = screen.findViewById(R.id.swipe_target);
        assertEquals(10, children(list).size());
        ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitUntil(() -> children(list).size() == 12);
    }

    /** The orders show paid and unpaid ones; an order opens its course; an unpaid order's "支付" opens the payment with the order. */
    @Test
    public void ordersShowPayStateAndOpenPayment() {
        login();
        // Adds a paid order (payStatus 1) for course 1 next to the store's unpaid one, so the list
        // shows one of each.
        JsonObject paid = new JsonObject();
        paid.addProperty("userId", InnerUserSingleton.getInstance().getUserId());
        paid.addProperty("courseId", 1);
        paid.addProperty("orderDesc", "读懂孩子的情绪");
        paid.addProperty("price", 19.9);
        paid.addProperty("payStatus", 1);
        server.store().insert("eduOrders", "orderId", paid);
        PurchaseActivity screen = show(PurchaseActivity.class);
        ViewGroup list = screen.findViewById(R.id.swipe_target);
        assertEquals(2, children(list).size());
        View paidRow = childShowing(list, "读懂孩子的情绪");
        assertTrue(texts(paidRow).contains("购买成功"));
        assertTrue(texts(paidRow).contains("点播"));
        // A paid order hides its pay button, and tapping the row opens the course detail with
        // resId 1.
        assertEquals(View.GONE, paidRow.findViewById(R.id.btn_pay).getVisibility());
        paidRow.findViewById(R.id.lyWrapper).performClick();
        Intent detail = next(screen);
        assertEquals(CourseVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getLongExtra("resId", 0));
        View unpaid = childShowing(list, "课堂常规的建立");
        assertTrue(texts(unpaid).contains("等待付款"));
        unpaid.findViewById(R.id.btn_pay).performClick();
        Intent pay = next(screen);
        assertEquals(PayCourseActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the unpaid order's course as the "model" extra, with course id 1
        // and price 9.9.
        Course course = (Course) pay.getSerializableExtra("model");
        assertEquals(1, course.getCourseId());
        assertEquals(9.9, course.getPrice(), 0.001);
    }
}

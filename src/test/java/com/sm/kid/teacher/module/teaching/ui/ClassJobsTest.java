/*
 * Robolectric tests for the class screens: former classes with their children and evaluations, the
 * class phone book with its filter, and the class selector in single and multiple choice. Each
 * test logs in, may change the fake server's store first, then opens a screen through an Intent.
 * It follows the screens that clicks start and compares list rows against the '|'-separated
 * strings that rows() returns.
 */
package com.sm.kid.teacher.module.teaching.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.Contact;
import com.sm.kid.teacher.module.teaching.ClassJobsBase;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Former classes, the class phone book and the class picker. */
public class ClassJobsTest extends ClassJobsBase {

    @Test
    public void formerClassOpensItsChildrenAndTheirEvaluations() {
        loginAsTeacher();
        Activity history = open(new Intent(RuntimeEnvironment.getApplication(), HistoryClassActivity.class));
        assertEquals("我曾经的班级", text(history, R.id.title));
        ListView list = history.findViewById(R.id.swipe_target);
        // Builds the expected date range with TimeUtil.dealTime3 instead of a literal, so the
        // expectation matches whatever that formatter yields in the test's time zone.
        String during = TimeUtil.dealTime3(new Date(1756656000000L)) + "~" + TimeUtil.dealTime3(new Date(1784073600000L));
        assertEquals(Arrays.asList("阳光幼儿园|小二班|" + during + "|"), rows(list));

        clickItem(list, 0);
        Activity space = next(history);
        assertEquals("小二班", text(space, R.id.title));
        space.findViewById(R.id.txtClassCircle).performClick();
        // getNextStartedActivity consumes the queued intent, so the next click's started activity
        // is checked on its own.
        assertEquals(ClassCircleIndexActivity.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
        space.findViewById(R.id.txtAlbum).performClick();
        assertEquals(ClassAlbumIndexActivity.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
        space.findViewById(R.id.txtEvaluate).performClick();
        Activity children = next(space);
        assertEquals("查看宝宝评价", text(children, R.id.title));
        ListView childList = children.findViewById(R.id.swipe_target);
        // The evaluation screen is for the first child listed, 郑一鸣.
        assertEquals(Arrays.asList("郑一鸣|", "刘小宇|"), rows(childList));

        clickItem(childList, 0);
        Activity evaluations = next(children);
        assertEquals(EvaluationListActivity.class, evaluations.getClass());
        assertEquals(Arrays.asList("月评价|2026-01|一月份能主动收拾玩具。|"), rows(evaluations.findViewById(R.id.swipe_target)));
    }

    @Test
    public void teacherWithoutFormerClassesIsTold() {
        loginAsTeacher();
        // Deletes every former-class record of teacherId 5001 before the screen loads, so the list
        // comes back empty and the empty-state text shows.
        server.store().remove("historyClasses", "teacherId", "5001");
        Activity history = open(new Intent(RuntimeEnvironment.getApplication(), HistoryClassActivity.class));
        assertEquals("目前没有历史班级", text(history, R.id.txtLoadingDesc));
    }

    @Test
    public void classPhoneBookListsParentsByLetterAndFilters() {
        loginAsTeacher();
        Contact clazz = new Contact();
        clazz.setName("大一班");
        clazz.setUserId(101);
        clazz.setPhone("班级列表");
        // The class is passed as a Contact: the name becomes the title prefix and userId 101
        // selects the class.
        Activity book = open(new Intent(RuntimeEnvironment.getApplication(), ClassFamilyPhoneActivity.class)
                .putExtra("model", clazz).putExtra("chat", true));
        assertEquals("大一班通讯录", text(book, R.id.title));
        ListView list = ((PullToRefreshListView) book.findViewById(R.id.ptrView)).getRefreshableView();
        assertEquals(Arrays.asList("陈思琪的妈妈", "刘小宇的爸爸", "赵子涵的妈妈"), names(list));

        set(book, R.id.filter_edit, "liu");
        // "liu" matches 刘小宇's father, so the filter matches Latin letters against the names as
        // well as Chinese text.
        assertEquals(Arrays.asList("刘小宇的爸爸"), names(list));
        set(book, R.id.filter_edit, "妈妈");
        assertEquals(Arrays.asList("陈思琪的妈妈", "赵子涵的妈妈"), names(list));
        set(book, R.id.filter_edit, "");
        assertEquals(3, names(list).size());
    }

    @Test
    public void principalSwitchesTheCurrentClass() {
        loginAsPrincipal();
        ArrayList<PlatformClass> current = new ArrayList<>();
        current.add(UserSingleton.getInstance().getClassInfos().get(0));
        Activity selector = open(new Intent(RuntimeEnvironment.getApplication(), ClassSelectorActivity.class)
                .putExtra("KEY_MUTIL_CHOICE", false).putExtra("KEY_CLASS_ID_LIST", current).putExtra("KEY_SET_DEFAULT_CLASS", true));
        ListView list = selector.findViewById(R.id.swipe_target);
        // All three classes arrive as one row string, so one adapter row holds up to three
        // classes; 全园 appears in this single-choice, principal case.
        assertEquals(Arrays.asList("全园|大一班|中一班|"), rows(list));
        // lyRow3 is the third cell of row 0, 中一班, which the id 102 asserted below confirms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.lyRow3).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // With KEY_SET_DEFAULT_CLASS, picking a class also changes the logged-in user's current
        // class id and name.
        assertEquals(102, UserSingleton.getInstance().getCurrent_classId());
        assertEquals("中一班", UserSingleton.getInstance().getClassName());
    }

    @Test
    public void pickClassesAfterRefreshingTheList() {
        loginAsTeacher();
        JsonObject added = new JsonObject();
        added.addProperty("className", "小一班");
        added.addProperty("platformId", 1);
        // A class added to the store after login only appears once the list is refreshed.
        server.store().insert("classes", "classId", added);
        ArrayList<PlatformClass> chosen = new ArrayList<>(UserSingleton.getInstance().getClassInfos().subList(0, 1));
        Activity selector = open(new Intent(RuntimeEnvironment.getApplication(), ClassSelectorActivity.class)
                .putExtra("KEY_MUTIL_CHOICE", true).putExtra("KEY_CLASS_ID_LIST", chosen));
        ListView list = selector.findViewById(R.id.swipe_target);
        // In multiple choice for a teacher there is no 全园 cell; the new class is not shown yet.
        assertEquals(Arrays.asList("大一班|中一班|"), rows(list));

        ((SwipeToLoadLayout) selector.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        settle();
        // Setting refreshing on the SwipeToLoadLayout reloads from the store, so the third cell
        // now shows 小一班.
        assertEquals(Arrays.asList("大一班|中一班|小一班|"), rows(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.lyRow3).performClick();
        selector.findViewById(R.id.right_btn).performClick();
        List<PlatformClass> picked = (List<PlatformClass>) shadowOf(selector).getResultIntent().getSerializableExtra("model");
        // 大一班 came in preselected through KEY_CLASS_ID_LIST, and the click added 小一班, so the
        // result holds both in list order.
        assertEquals(Arrays.asList("大一班", "小一班"), Arrays.asList(picked.get(0).getClassName(), picked.get(1).getClassName()));
    }

    /** The names of the list's contacts (the pull-to-refresh header is no contact). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Skips adapter items that are not Contact.
            if (item instanceof Contact) {
                names.add(((Contact) item).getName());
            }
        }
        return names;
    }
}

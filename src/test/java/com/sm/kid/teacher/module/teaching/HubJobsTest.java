/*
 * Tests the class tab's "更多" hub and nearby screens. home logs in and opens the class tab, and
 * opened clicks a tile and returns the class name of the activity it started, or null when nothing
 * started, so a refused tile is recognised by the null plus its toast. Other tests show screens
 * directly: the ranking list, the share pop menu and the resource library. A TeacherPlanAdapter is
 * also hosted by hand in a bare activity to reach its calendar header.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformIndexActivity;
import com.sm.kid.teacher.module.preparelessons.adapter.TeacherPlanAdapter;
import com.sm.kid.teacher.module.preparelessons.entity.TeacherPlan;
import com.sm.kid.teacher.module.preparelessons.ui.ResourceLibActivity;
import com.sm.kid.teacher.module.preparelessons.ui.TeacherPlanDetailActivity;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.AllFunctionActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildEvaluateIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassRankActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.PopMenuActivity;
import com.sm.kid.teacher.module.teaching.ui.RankActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The "更多" hub, the class ranking page, the ranking list, the share menu, lesson plans. */
public class HubJobsTest extends DailyJobsBase {

    /**
     * Returns the main screen after login with the class tab clicked and settled, ready for its
     * header tiles.
     */
    private MainActivity home() {
        loginAsTeacher();
        MainActivity main = show(MainActivity.class);
        main.findViewById(R.id.classTab).performClick();
        settle();
        return main;
    }

    private static String opened(Activity from, int tile) {
        from.findViewById(tile).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A tile that only shows a toast starts nothing, and the resulting null marks the refusal.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void hubOpensEachFunction() {
        MainActivity main = home();
        main.findViewById(R.id.lyAllContent).performClick();
        AllFunctionActivity hub = next(main, AllFunctionActivity.class);
        assertEquals("更多", title(hub));

        // Clears earlier starts from the queue so that opened reads only what the next tile
        // starts.
        shadowOf(hub).clearNextStartedActivities();
        // A plain teacher is refused teacher management, which is limited to principals.
        assertEquals(null, opened(hub, R.id.txtTeacherManager));
        assertEquals("该功能暂只对园长开放", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.txtChildManager).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChildManageInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Child management opens with the teacher's class 101 as its model.
        assertEquals(101, ((PlatformClass) intent.getSerializableExtra("model")).getClassId());
        // With the current class id set to 0, child management starts nothing and shows the "class
        // teacher only" toast.
        UserSingleton.getInstance().setCurrent_classId(0);
        assertEquals(null, opened(hub, R.id.txtChildManager));
        assertEquals("只有带班老师，才能对相关班级进行管理", ShadowToast.getTextOfLatestToast());
        assertEquals(SchoolInformIndexActivity.class.getName(), opened(hub, R.id.txtNotife));
        assertEquals(CookBookActivity.class.getName(), opened(hub, R.id.txtCookbook));
        assertEquals(SyllabusActivity.class.getName(), opened(hub, R.id.txtLession));
        assertEquals(ChildEvaluateIndexActivity.class.getName(), opened(hub, R.id.txtEvaluate));
        assertEquals(ChildAttendActivity.class.getName(), opened(hub, R.id.txtAttend));
        hub.findViewById(R.id.littleWeb).performClick();
        intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(HTML5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("阳光幼儿园", intent.getStringExtra("titlestr_html"));
        // The kindergarten website URL carries the platform id 1 of the seed.
        assertTrue(intent.getStringExtra("urlstr_html").endsWith("/html/app/website/homePage.html?platformId=1"));
    }

    @Test
    public void classRankingPageOfTheTeachersClass() {
        MainActivity main = home();
        main.findViewById(R.id.lyClassRank).performClick();
        ClassRankActivity rank = next(main, ClassRankActivity.class);
        assertEquals("班级排行", title(rank));
        // The ranking page loads the family ranking URL for the teacher's class 101.
        assertTrue(shadowOf((WebView) rank.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl()
                .endsWith("/html/app/rank/family/classRankFamily.html?classId=101"));
    }

    @Test
    public void rankingListAndShareMenu() {
        RankActivity rank = show(RankActivity.class);
        // Each row reads rank|name|score; the assertions fix position 0 as "1|item0|0|" and
        // position 9 as "10|item9|90|", ten rows in all.
        List<String> rows = items(ptrList(rank, R.id.ptrListView));
        assertEquals(10, rows.size());
        assertEquals("1|item0|0|", rows.get(0));
        assertEquals("10|item9|90|", rows.get(9));

        PopMenuActivity menu = show(PopMenuActivity.class);
        menu.findViewById(R.id.btn_sendwx).performClick();
        // The WeChat button finishes the menu with result_sendwx as its result code.
        assertEquals(PopMenuActivity.result_sendwx, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
        menu = show(PopMenuActivity.class);
        menu.findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes the menu with RESULT_CANCELED, so a caller can tell it apart from a
        // share.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void lessonPlansListAndCalendar() {
        ResourceLibActivity library = show(ResourceLibActivity.class);
        assertEquals("资源库", title(library));
        RecyclerView plans = (RecyclerView) library.findViewById(R.id.swipe_target);
        // The library's RecyclerView lays out 13 children, and the fourth one shows 2017-08-22 as
        // its date.
        assertEquals(13, plans.getChildCount());
        assertEquals("2017-08-22", ((android.widget.TextView) plans.getChildAt(3).findViewById(R.id.txtCalendar)).getText().toString());
        plans.getChildAt(3).findViewById(R.id.lyWrapper).performClick();
        assertEquals(TeacherPlanDetailActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());

        // The calendar variant: its header's "add plan" opens the resource library.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity gives the adapter a context and a place to lay out, without any
        // screen of the app.
        RecyclerView calendar = new RecyclerView(host, null);
        calendar.setLayoutManager(new LinearLayoutManager(host));
        ArrayList<TeacherPlan> list = new ArrayList<>();
        list.add(new TeacherPlan());
        calendar.setAdapter(new TeacherPlanAdapter(host, list));
        // The RecyclerView only lays out its children once it is attached as content; settle then
        // runs that layout.
        host.setContentView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settle();
        // One plan yields two children: the calendar header and that plan's row.
        assertEquals(2, calendar.getChildCount());
        // The header's add-plan button opens the resource library.
        calendar.getChildAt(0).findViewById(R.id.addTeacherPlan).performClick();
        assertEquals(ResourceLibActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

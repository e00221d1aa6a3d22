/*
 * Covers the app start (guide, login, ad, silent re-login) and the main screen's tabs, push, menu,
 * class choice, drawer, dashboard and academy tab, against the test server's store. The private
 * main() only logs in and opens the started MainActivity. Tests that need later effects of the
 * start wait for them themselves. Some tests change the seeded teacher row before main(), so that
 * the login answer carries an altered account. The helpers are small: wait() advances the main
 * looper's clock, clickText clicks every shown text that matches and record builds store rows from
 * name and number pairs.
 */
package com.sm.kid.teacher.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.common.ui.QRCodeMakeActivity;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.edu.ui.SearchDetailActivity;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.ui.SchoolInformDetailActivity;
import com.sm.kid.teacher.module.more.ui.SettingActivity;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.ClassSelectorActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageInfoActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start (guide, login, silent re-login) and the main screen: tabs, push, menu, class, drawer, dashboard, academy. */
public class HomeJobsTest extends AppTestBase {

    /** The first run's guide leads to login; the stored login makes the next start show the launch ad, then the main screen. */
    @Test
    public void firstRunGuideThenLoginThenAdOnTheNextStart() {
        // setup() runs create through resume; with no stored login this is the first-run guide
        // with its pager.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Advances the clock 500 ms so that any delayed step on the welcome view has run before
        // its visibility is checked.
        wait(500);
        assertEquals(View.GONE, guide.findViewById(R.id.ryWelcome).getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpage)).setCurrentItem(3);
        // After paging to index 3, the start button shown there leads to the login screen.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.start_Button).getVisibility());
        LoginActivity login = (LoginActivity) open(next(guide, R.id.start_Button));

        ((EditText) login.findViewById(R.id.edtUserName)).setText(USER_NAME);
        ((EditText) login.findViewById(R.id.edtPasswd)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishing is the signal that the login succeeded and MainActivity's
        // start was recorded.
        waitUntil(login::isFinishing);
        MainActivity main = (MainActivity) open(shadowOf(login).getNextStartedActivity());
        // KEY_ADV in sm_kid_teacher prefs shows that the main screen's start has stored the launch
        // ad. The second GuideActivity below depends on it.
        waitUntil(() -> main.getSharedPreferences("sm_kid_teacher", Context.MODE_PRIVATE).contains("KEY_ADV"));
        String stored = main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("KEY_USER_INFO", "");
        // The stored user info JSON must hold the userName field and the expected fixed string for
        // the password.
        assertTrue(stored.contains("\"userName\":\"" + USER_NAME + "\"") && stored.contains("e10adc3949ba59abbe56e057f20f883e"));

        // A second guide in the same test finds the stored login and ad, so it shows the ad with
        // its countdown instead of the pager.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        wait(100);
        // After only 100 ms the countdown has not yet moved, so it still reads 3s.
        assertEquals("3s进入", ((TextView) guide.findViewById(R.id.txtAdvClose)).getText().toString());
        guide.findViewById(R.id.imgAdvDisplay).performClick();
        Intent ad = shadowOf(guide).getNextStartedActivity();
        assertEquals(HTML5Activity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://service.example/adv/1.html", ad.getStringExtra("urlstr_html"));
        // Tapping the ad records two starts in order: HTML5Activity with the ad's address in
        // urlstr_html, then MainActivity. The guide then finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** The login's refusals: empty fields and a wrong password stay on the login screen; the server's message shows. */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        // Both fields are still empty on this first click; settle() lets the refusal run, but only
        // the final state is asserted.
        settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(USER_NAME);
        ((EditText) login.findViewById(R.id.edtPasswd)).setText("654321");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No user name in UserSingleton means neither refused attempt stored a login.
        assertEquals(null, UserSingleton.getInstance().getUserName());
    }

    /** The tabs switch the page and the title; back twice leaves. */
    @Test
    public void tabsSwitchPagesAndBackTwiceLeaves() {
        MainActivity main = main();
        TextView title = main.findViewById(R.id.title);
        // The messages tab is shown first; the class tab's title is the teacher's class name.
        assertEquals("消息", title.getText().toString());
        main.findViewById(R.id.classTab).performClick();
        assertEquals("大一班", title.getText().toString());
        main.findViewById(R.id.contactTab).performClick();
        assertEquals("统计看板", title.getText().toString());
        // Only the contact tab is checked for the top-right menu being hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ryMore).getVisibility());
        main.findViewById(R.id.teachingTab).performClick();
        assertEquals("幼教学堂", title.getText().toString());
        // The teaching tab is index 3, so the tabs count from 0 in the order messages, class,
        // contact, teaching.
        assertEquals(3, main.getCurrentTabIndex());

        // The first back only warns with a toast; the second finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** On start the main screen logs in again, then into the academy, binds push and logs into chat. */
    @Test
    public void startLogsInAgainBindsPushAndChat() {
        // Logging the chat client out first makes sure the current user awaited below can only
        // come from this start's chat login.
        EMClient.getInstance().logout(true, null);
        main();
        // The chat user is t followed by the teacher's user id 1001.
        waitUntil(() -> "t1001".equals(EMClient.getInstance().getCurrentUser()));
        // The academy user is found by refferId = teacher id. Its mobile equals the login user
        // name, and its userId is what InnerUserSingleton holds.
        JsonObject academy = server.store().find("academyUsers", "refferId", "1001");
        assertEquals(USER_NAME, Store.str(academy, "mobile"));
        assertEquals(Store.lng(academy, "userId"), InnerUserSingleton.getInstance().getUserId());
        // The push binding row appears only after a while, so it is polled; its deviceToken must
        // be non-empty.
        waitUntil(() -> server.store().find("pushBindings", "userId", "1001") != null);
        assertFalse(Store.str(server.store().find("pushBindings", "userId", "1001"), "deviceToken").isEmpty());
        // The token UserSingleton holds must equal the one the store has for teacher 1001.
        assertEquals(Store.str(server.store().find("teachers", "userId", "1001"), "token"), UserSingleton.getInstance().getToken());
    }

    /** A tapped push notification opens the screen it names. */
    @Test
    public void tappedPushOpensItsScreen() {
        main();
        // The broadcast mimics a tapped notification. The custom content JSON picks the inform
        // screen, and its infoId and infoTitle come back in the PlatformInform passed as model.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, "click").putExtra(XGPushBaseReceiver.EXTRA_TITLE, "通知")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"msgType\":\"inform\",\"infoId\":3,\"infoTitle\":\"中一班家长会\"}"));
        settle();
        // The detail is started from the application context, so its intent is read from the
        // application's shadow, not the main screen's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SchoolInformDetailActivity.class.getName(), intent.getComponent().getClassName());
        PlatformInform inform = (PlatformInform) intent.getSerializableExtra("model");
        assertEquals(3, inform.getInfoId());
        assertEquals("中一班家长会", inform.getInfoTitle());
    }

    /** The top-right menu's class code opens the class's QR code. */
    @Test
    public void topRightMenuOpensTheClassCode() {
        MainActivity main = main();
        main.findViewById(R.id.ryMore).performClick();
        // The menu is a PopupWindow, reached through the application shadow's latest popup rather
        // than the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.ll_class_code).performClick();
        QRCodeMakeActivity code = (QRCodeMakeActivity) open(shadowOf(main).getNextStartedActivity());
        assertEquals("大一班", ((TextView) code.findViewById(R.id.txtClassName)).getText().toString());
    }

    /** A school-level account picks another class; the title follows. */
    @Test
    public void schoolAccountSwitchesClass() {
        // appType 1 is set on the seeded teacher row before login, so that the login answer
        // carries it; the class chooser below depends on it.
        server.store().find("teachers", "userName", USER_NAME).addProperty("appType", 1);
        MainActivity main = main();
        main.findViewById(R.id.classTab).performClick();
        TextView className = main.findViewById(R.id.txtTitleClassName);
        assertEquals("大一班", className.getText().toString());
        main.findViewById(R.id.lyChoice).performClick();
        // The chooser is started for result. Its finishing does not hand the result to main here,
        // so receiveResult delivers it by hand below.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ClassSelectorActivity selector = (ClassSelectorActivity) open(pick);
        clickText(selector.findViewById(R.id.swipe_target), "中一班");
        assertTrue(selector.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("中一班", className.getText().toString());
        // 102 is the id the seed gives the picked class, now stored in UserSingleton.
        assertEquals(102, UserSingleton.getInstance().getClassId());
    }

    /** "我的" opens the drawer with the profile; its rows open their screens. */
    @Test
    public void drawerShowsProfileAndOpensSettings() {
        MainActivity main = main();
        main.findViewById(R.id.back).performClick();
        // Gives the drawer 500 ms to move; only not-closed is asserted, since it may still be
        // opening.
        wait(500);
        assertTrue(main.getDragLayout().getStatus() != com.sm.kid.teacher.common.view.DragLayout.Status.Close);
        assertEquals("王老师", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals("LV1", ((TextView) main.findViewById(R.id.levelText)).getText().toString());
        main.findViewById(R.id.lySetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Today's dashboard counts the class's card swipes, leave requests and children under focus. */
    @Test
    public void dashboardShowsTodaysCounts() {
        // The current time makes every inserted record fall on today.
        long now = System.currentTimeMillis();
        server.store().insert("dutyInspections", "inspId",
                record("childIdPlatform", 2001, "classId", 101, "platformId", 1, "inDatetime", now));
        server.store().insert("childOffApplies", "applyId",
                record("childIdPlatform", 2002, "classId", 101, "offDateStart", now, "offDateEnd", now));
        server.store().insert("childCares", "careId", record("childIdPlatform", 2003, "classId", 101, "careDate", now));
        MainActivity main = main();
        main.findViewById(R.id.contactTab).performClick();
        settle();
        // The class has 3 children and one card swipe gives 1 attended and 2 absent. 1/3 shows as
        // 33.3%, split over two text views that are joined before comparing.
        assertEquals("3", text(main, R.id.allPeopleNum));
        assertEquals("1", text(main, R.id.attendCountNum));
        assertEquals("2人未出勤", text(main, R.id.textUnAttendPeople));
        assertEquals("33.3%", text(main, R.id.textFirstPer) + text(main, R.id.textSecondPer));
        assertEquals("幼儿请假(1)", text(main, R.id.txtCountLeave));
        assertEquals("重点观察(1)", text(main, R.id.txtCountFocus));
        // No medicine rows are inserted, so that count stays at 0.
        assertEquals("委托服药(0)", text(main, R.id.txtCountMedicine));
        main.findViewById(R.id.childManager).performClick();
        Intent manage = shadowOf(main).getNextStartedActivity();
        assertEquals(ChildManageInfoActivity.class.getName(), manage.getComponent().getClassName());
        // The child management screen gets the class 101 that the inserted records use.
        assertEquals(101, ((PlatformClass) manage.getSerializableExtra("model")).getClassId());
    }

    /** For a teacher without a class: no class rows in the menu, no child management. */
    @Test
    public void teacherWithoutClassIsRefusedClassActions() {
        // Removing classId from the seeded teacher makes the login answer a teacher without a
        // class.
        server.store().find("teachers", "userName", USER_NAME).remove("classId");
        MainActivity main = main();
        main.findViewById(R.id.ryMore).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.ll_class_code).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_add_child).getVisibility());
        main.findViewById(R.id.contactTab).performClick();
        main.findViewById(R.id.childManager).performClick();
        // Child management is refused with a toast instead of starting a screen.
        assertEquals("只有带班老师，才能对相关班级进行管理", ShadowToast.getTextOfLatestToast());
    }

    /** The academy tab shows the root modules as tabs and the hot word, which the search button looks up. */
    @Test
    public void academyTabShowsModulesAndHotWord() {
        MainActivity main = main();
        main.findViewById(R.id.teachingTab).performClick();
        settle();
        String tabs = texts(main.findViewById(R.id.magic_indicator));
        // startsWith lets the store hold further modules after these five tabs.
        assertTrue(tabs, tabs.startsWith("推荐|视频课程|音频课程|精彩活动|育儿文章|"));
        assertEquals("绘本阅读", text(main, R.id.hotWord));
        main.findViewById(R.id.search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), search.getComponent().getClassName());
        // The keyword extra is the hot word, read as a CharSequence.
        assertEquals("绘本阅读", search.getCharSequenceExtra("keyword").toString());
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    private MainActivity main() {
        // Unlike EduJobsBase's main(), this does not wait for the academy login, so inner user
        // state may still be unset when it returns.
        loginAsTeacher();
        return (MainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent next(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Returns the intent the click recorded, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the main looper's clock run on (timers and delayed posts). */
    private static void wait(int millis) {
        // idleFor advances the virtual clock and runs every task that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the shown text's nearest clickable view. */
    private static void clickText(View root, String text) {
        // A match needs exact text equality and a shown view, so hidden copies of the same text
        // are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View v = root;
            // Climbs parents to the nearest clickable view, which for a list row is the row rather
            // than its text.
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else if (root instanceof ViewGroup) {
            // The search does not stop at a match, so every shown match in the tree is clicked.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static JsonObject record(Object... fields) {
        JsonObject record = new JsonObject();
        // Fields alternate a String name and a Number value; an odd count makes fields[i + 1] run
        // past the array.
        for (int i = 0; i < fields.length; i += 2) {
            record.addProperty((String) fields[i], (Number) fields[i + 1]);
        }
        return record;
    }
}

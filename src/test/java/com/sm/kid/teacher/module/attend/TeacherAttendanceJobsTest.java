/*
 * Drives the teacher attendance screens end to end in Robolectric, with the stub server's store as
 * both seed and record. Tests arrange data by editing store records (everyDay, the attendance
 * switch, an inserted clock) and by system properties for the location, log in through
 * LoginActivity, then open the hub or the director's settings. Screens started for a result are
 * fetched with next(), and their results are handed back by hand with returnTo(), in the order
 * they were started. Assertions read the joined view texts and list rows, and check the store for
 * what the app sent.
 */
package com.sm.kid.teacher.module.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.attend.fragment.AttendBitCardFragment;
import com.sm.kid.teacher.module.attend.fragment.AttendanceSettingFragment;
import com.sm.kid.teacher.module.attend.fragment.AttendanceStatisticsFragment;
import com.sm.kid.teacher.module.attend.ui.AttendanceBitCardActivity;
import com.sm.kid.teacher.module.attend.ui.AttendTeacherAddActivity;
import com.sm.kid.teacher.module.attend.ui.AttendTeacherEditActivity;
import com.sm.kid.teacher.module.attend.ui.AttendTeacherListActivity;
import com.sm.kid.teacher.module.attend.ui.AttendanceGroupSettingActivity;
import com.sm.kid.teacher.module.attend.ui.AttendanceSettingActivity;
import com.sm.kid.teacher.module.attend.ui.AttendanceTimeActivity;
import com.sm.kid.teacher.module.attend.ui.AttendanceWaySettingActivity;
import com.sm.kid.teacher.module.attend.ui.AttendeeLocationActivity;
import com.sm.kid.teacher.module.attend.ui.CheckMasterCreateActivity;
import com.sm.kid.teacher.module.attend.ui.ClassesChooseActivity;
import com.sm.kid.teacher.module.attend.ui.ClassesDetailSettingActivity;
import com.sm.kid.teacher.module.home.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Teacher attendance: clock-in hub, clock-in, settings and the group wizard. */
public class TeacherAttendanceJobsTest extends AppTestBase {

    /**
     * The location properties are JVM-wide, so they are cleared after every test and a later test
     * does not see the overridden coordinates or address.
     */
    @After
    public void clearLocation() {
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
        System.clearProperty("amap.address");
    }

    @Test
    public void hubShowsClockInStatisticsAndManagementTabs() {
        // Clock-in at 07:58 and clock-out at 23:59 every day, so the inserted 08:20 clock-in for
        // the first slot is 22 minutes late.
        everyDay("07:58:00", "23:59:00");
        JsonObject late = new JsonObject();
        late.addProperty("teacherId", 5001);
        late.addProperty("dutyDate", TimeUtil.getCurTimestampWithoutHMS());
        late.addProperty("groupIndex", 1);
        late.addProperty("groupTime", "07:58:00");
        late.addProperty("realTime", "08:20:00");
        // Status 2 is what the clock-in row shows as 迟到; a clock-out stored with status 3 shows as
        // 早退.
        late.addProperty("status", 2);
        late.addProperty("remark", "堵车");
        // Inserted before login so the hub's first load already finds the record.
        server.store().insert("teacherClocks", "clockId", late);
        loginAsTeacher();

        AttendanceBitCardActivity hub = hub();
        assertEquals("教师打卡", ((TextView) hub.findViewById(R.id.title)).getText().toString());
        // A teacher's hub has no right-hand button; the director's hub uses it to open the
        // settings.
        assertEquals(View.GONE, hub.findViewById(R.id.right_btn).getVisibility());
        View clockIn = fragmentView(hub, AttendBitCardFragment.class);
        assertTrue(texts(clockIn).contains("考勤组：教师考勤组"));
        ListView slots = (ListView) clockIn.findViewById(R.id.listview);
        // Two rows because everyDay sets a clock count of 2: one clock-in and one clock-out.
        assertEquals(2, slots.getAdapter().getCount());
        assertTrue(texts(row(slots, 0)).contains("迟到"));

        hub.findViewById(R.id.staticsTab).performClick();
        settle();
        layout(hub);
        assertEquals("考勤统计", ((TextView) hub.findViewById(R.id.title)).getText().toString());
        String month = texts(fragmentView(hub, AttendanceStatisticsFragment.class));
        // The month summary counts the one late record and shows its remark.
        assertTrue(month, month.contains("迟到|1次|") && month.contains("迟到记录") && month.contains("备注：堵车"));

        hub.findViewById(R.id.settingTab).performClick();
        settle();
        View manage = fragmentView(hub, AttendanceSettingFragment.class);
        // Two expected from the group's two members, one present from the single inserted
        // clock-in.
        assertTrue(texts(manage), texts(manage).contains("应出勤2人，实际出勤1人") && texts(manage).contains("迟到1次"));
        String teachers = rows((ListView) manage.findViewById(R.id.listview)).toString();
        // 王丽's row carries her group and the 08:20 clock time; 张敏 is listed as well.
        assertTrue(teachers, teachers.contains("王丽|(教师考勤组)|08:20") && teachers.contains("张敏"));
    }

    @Test
    public void teacherClocksInThenOutEarlyWithARemark() {
        // Both times late in the day: a clock-in now falls before 23:58 and counts as on time,
        // while a clock-out now falls before 23:59 and counts as early.
        everyDay("23:58:00", "23:59:00");
        loginAsTeacher();
        AttendanceBitCardActivity hub = hub();
        ListView list = (ListView) hub.findViewById(R.id.listview);
        String first = texts(row(list, 0));
        // Without location properties the phone is inside the group's range at 阳光幼儿园.
        assertTrue(first, first.contains("上班打卡") && first.contains("已进入考勤范围:阳光幼儿园"));

        row(list, 0).findViewById(R.id.viewBg).performClick();
        // The clock is sent to the server, so the test waits for the stored record before reading
        // the row again.
        waitUntil(() -> clocks().size() == 1);
        settle();
        // row() builds a fresh view from the adapter's current data, so it shows the updated
        // status.
        assertTrue(texts(row(list, 0)).contains("正常"));
        assertEquals("阳光幼儿园", Store.str(clocks().get(0), "realPlaceName"));

        // A second clock-in within 5 minutes asks first; leaving before 23:59 is early and asks for a remark.
        row(list, 1).findViewById(R.id.viewBg).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到你5分钟之内打过卡，是否继续打卡?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("早退打卡备注", ((TextView) remark.findViewById(R.id.title)).getText().toString());
        EditText text = (EditText) remark.findViewById(R.id.textBitCard);
        // This remark is 31 characters, one over the 30 allowed, so submitting it only shows a
        // toast.
        text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        remark.findViewById(R.id.btnBitCard).performClick();
        assertEquals("不能超过30字", ShadowToast.getTextOfLatestToast());
        text.setText("家里有事");
        remark.findViewById(R.id.btnBitCard).performClick();
        waitUntil(() -> clocks().size() == 2);
        settle();
        JsonObject out = clocks().get(1);
        // Store.str gives the number as text; 3 is the early-leave status.
        assertEquals("3", Store.str(out, "status"));
        assertEquals("家里有事", Store.str(out, "remark"));
        View second = row(list, 1);
        assertTrue(texts(second).contains("早退"));
        // The message icon reopens the remark dialog, filled with the stored remark.
        second.findViewById(R.id.bitCardMsg).performClick();
        assertEquals("家里有事", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textBitCard)).getText().toString());
    }

    @Test
    public void directorSwitchesAttendanceOnAndDeletesAGroup() {
        // Status 0 turns attendance off for school 1 before the director logs in.
        server.store().find("attendSwitches", "platformId", "1").addProperty("status", 0);
        loginAs(DIRECTOR);
        // Attendance is off and the director is in no group, so the clock-in tab is hidden and the
        // management tab shows the not-enabled text.
        AttendanceBitCardActivity hub = hub(false, false);
        assertEquals("考勤管理", ((TextView) hub.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, hub.findViewById(R.id.bitCardTab).getVisibility());
        assertTrue(texts(fragmentView(hub, AttendanceSettingFragment.class)).contains("园所尚未开启考勤功能"));

        hub.findViewById(R.id.right_btn).performClick();
        AttendanceSettingActivity settings = next(hub, AttendanceSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.attendDetail).getVisibility());
        // Turning the switch on writes status 1 to the store and reveals the group details.
        settings.findViewById(R.id.checkbox).performClick();
        settle();
        assertEquals("1", Store.str(server.store().find("attendSwitches", "platformId", "1"), "status"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.attendDetail).getVisibility());
        ListView groups = (ListView) settings.findViewById(R.id.listAttendTeam);
        String group = rows(groups).toString();
        // The seed group has two members, Monday to Friday 08:00-17:00, and both a place and a
        // Wi-Fi to clock in by.
        assertTrue(group, group.contains("教师考勤组|人员：2人|") && group.contains("每周一、二、三、四、五  08:00-17:00")
                && group.contains("考勤方式：定位考勤：阳光幼儿园;wifi考勤：SunKids"));

        row(groups, 0).findViewById(R.id.deleteAttendGroup).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该考勤组么？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, server.store().list("attendanceGroups").size());
        assertEquals(0, groups.getAdapter().getCount());

        settings.onBackPressed();
        // Going back returns attendIsOpen as true, now that the switch is on.
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("attendIsOpen", false));
    }

    @Test
    public void directorRenamesAGroupOnlyWithAName() {
        // editGroup logs in as the director and sets the settings field that the last assertion
        // reads.
        AttendanceGroupSettingActivity editor = editGroup();
        EditText name = (EditText) editor.findViewById(R.id.editName);
        assertEquals("教师考勤组", name.getText().toString());
        assertEquals("2人", ((TextView) editor.findViewById(R.id.txtPeople)).getText().toString());
        editor.onBackPressed();
        assertEquals("是否放弃编辑考勤组？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Back with unsaved edits asks first; the negative button leaves the editor open for the
        // rest of the test.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        name.setText("");
        // An empty name must not save, so the editor is still open afterwards.
        editor.findViewById(R.id.save).performClick();
        settle();
        assertFalse(editor.isFinishing());
        name.setText("教师考勤一组");
        editor.findViewById(R.id.areaDistance).performClick();
        // The radius is picked from a dialog of distances; 500米 is stored as radius 500.
        chooseInDialog("500米");
        editor.findViewById(R.id.save).performClick();
        settle();
        assertTrue(editor.isFinishing());
        assertEquals("教师考勤一组", Store.str(group(), "groupName"));
        assertEquals(500, Store.lng(group(), "radius"));
        // The settings list shows the new name once the editor finishes.
        assertTrue(rows((ListView) settings.findViewById(R.id.listAttendTeam)).toString().contains("教师考勤一组|"));
    }

    @Test
    public void directorAddsAndRemovesGroupMembers() {
        AttendanceGroupSettingActivity editor = editGroup();
        editor.findViewById(R.id.peopleSetting).performClick();
        AttendTeacherListActivity members = next(editor, AttendTeacherListActivity.class);
        ListView roster = (ListView) members.findViewById(R.id.swipe_target);
        assertEquals(2, roster.getAdapter().getCount());

        members.findViewById(R.id.add).performClick();
        AttendTeacherAddActivity add = next(members, AttendTeacherAddActivity.class);
        ListView candidates = (ListView) add.findViewById(R.id.swipe_target);
        assertTrue(rows(candidates).toString(), rows(candidates).toString().contains("张敏|中一班"));
        ((CheckBox) add.findViewById(R.id.ckCheckChild)).setChecked(true);
        // Select-all counts both candidates; after clearing it, one row click selects only the
        // first.
        assertEquals("已选择2名教师", ((TextView) add.findViewById(R.id.txtCheckChildCount)).getText().toString());
        ((CheckBox) add.findViewById(R.id.ckCheckChild)).setChecked(false);
        candidates.performItemClick(row(candidates, 0), 0, 0);
        assertEquals("已选择1名教师", ((TextView) add.findViewById(R.id.txtCheckChildCount)).getText().toString());
        add.findViewById(R.id.txtCommit).performClick();
        returnTo(members, add);
        // Two members plus one added gives three.
        assertEquals(3, roster.getAdapter().getCount());

        members.findViewById(R.id.edit).performClick();
        AttendTeacherEditActivity remove = next(members, AttendTeacherEditActivity.class);
        ListView current = (ListView) remove.findViewById(R.id.swipe_target);
        current.performItemClick(row(current, 1), 1, 1);
        remove.findViewById(R.id.txtCommit).performClick();
        returnTo(members, remove);
        // Removing row 1 brings the roster back to two.
        assertEquals(2, roster.getAdapter().getCount());

        members.findViewById(R.id.btnNext).performClick();
        returnTo(editor, members);
        assertEquals("2人", ((TextView) editor.findViewById(R.id.txtPeople)).getText().toString());
        editor.findViewById(R.id.save).performClick();
        settle();
        String stored = group().get("memberList").toString();
        assertTrue(stored, stored.contains("5001") && stored.contains("5003") && !stored.contains("5002"));
    }

    @Test
    public void clockInByTheGroupWifiOrOutsideAsFieldWork() {
        everyDay("23:58:00", "23:59:00");
        // Coordinates without an address put the phone outside the range, and the address shown is
        // then 北京市东城区.
        System.setProperty("amap.lat", "31.2304");
        System.setProperty("amap.lng", "121.4737");
        loginAsTeacher();
        AttendanceBitCardActivity hub = hub();
        ListView list = (ListView) fragmentView(hub, AttendBitCardFragment.class).findViewById(R.id.listview);
        assertTrue(texts(row(list, 0)).contains("尚未进入考勤范围:北京市东城区"));
        row(list, 0).findViewById(R.id.viewBg).performClick();
        settle();
        AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        // Outside the range a clock-in needs a field-work remark, and it is stored with isOut 1.
        assertEquals("外勤打卡备注", ((TextView) remark.findViewById(R.id.title)).getText().toString());
        ((EditText) remark.findViewById(R.id.textBitCard)).setText("外出培训");
        remark.findViewById(R.id.btnBitCard).performClick();
        waitUntil(() -> clocks().size() == 1);
        assertEquals("1", Store.str(clocks().get(0), "isOut"));
        assertEquals("北京市东城区", Store.str(clocks().get(0), "realPlaceName"));

        // Connected to the group's Wi-Fi, the clock-in tab (shown again) clocks in by Wi-Fi.
        connect("SunKids", "0a:1b:2c:3d:4e:5f");
        hub.findViewById(R.id.staticsTab).performClick();
        // Switching tabs away and back reloads the clock-in tab so it reads the new Wi-Fi
        // connection.
        hub.findViewById(R.id.bitCardTab).performClick();
        settle();
        assertTrue(texts(row(list, 1)).contains("已连接上WIFI：SunKids"));
        row(list, 1).findViewById(R.id.viewBg).performClick();
        // A confirmation comes first, then the remark dialog for leaving before 23:59.
        confirmDialog();
        settle();
        remark = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) remark.findViewById(R.id.textBitCard)).setText("提前离园");
        remark.findViewById(R.id.btnBitCard).performClick();
        waitUntil(() -> clocks().size() == 2);
        assertEquals("SunKids", Store.str(clocks().get(1), "realWifiName"));
        // Clocking by the group's Wi-Fi is not field work: isOut is 0 and the Wi-Fi name is
        // stored.
        assertEquals("0", Store.str(clocks().get(1), "isOut"));
    }

    @Test
    public void directorAddsAShiftAndGivesItToSaturday() {
        AttendanceGroupSettingActivity editor = editGroup();
        settings.findViewById(R.id.addNewClasses).performClick();
        ClassesDetailSettingActivity shift = next(settings, ClassesDetailSettingActivity.class);
        shift.findViewById(R.id.right_btn).performClick();
        // Save is refused in turn for no name, then for no times, then for an end of 08:30 before
        // the start of 09:00; an end of 15:30 passes.
        assertEquals("请输入班次名称", ShadowToast.getTextOfLatestToast());
        ((EditText) shift.findViewById(R.id.editClassesName)).setText("周末班");
        shift.findViewById(R.id.right_btn).performClick();
        assertEquals("请设置上下班时间", ShadowToast.getTextOfLatestToast());
        pickTime(shift, R.id.rlTime1, 9, 0);
        pickTime(shift, R.id.rlTime2, 8, 30);
        shift.findViewById(R.id.right_btn).performClick();
        assertEquals("请按先后顺序设置上下班时间", ShadowToast.getTextOfLatestToast());
        pickTime(shift, R.id.rlTime2, 15, 30);
        shift.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("班次保存成功", ShadowToast.getTextOfLatestToast());
        // Times are stored with seconds, so 15:30 becomes 15:30:00.
        assertEquals("15:30:00", Store.str(server.store().find("attendanceTrips", "tripsName", "周末班"), "timeEnd1"));

        editor.findViewById(R.id.timeSetting).performClick();
        AttendanceTimeActivity times = next(editor, AttendanceTimeActivity.class);
        // Index 6 is Saturday: textTime6, rlTime6Set and the week6 fields, shown as 每周六.
        assertEquals("未设置", ((TextView) times.findViewById(R.id.textTime6)).getText().toString());
        times.findViewById(R.id.rlTimeAllSet).performClick();
        // Set-all needs at least one day chosen first.
        assertEquals("请先选择一项", ShadowToast.getTextOfLatestToast());
        times.findViewById(R.id.rlTime6Set).performClick();
        ClassesChooseActivity choose = next(times, ClassesChooseActivity.class);
        choose.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择班次", ShadowToast.getTextOfLatestToast());
        ListView shifts = (ListView) choose.findViewById(R.id.listview);
        // The new shift is the third row of the choice list.
        assertTrue(rows(shifts).get(2), rows(shifts).get(2).startsWith("周末班|"));
        shifts.performItemClick(row(shifts, 2), 2, 2);
        choose.findViewById(R.id.right_btn).performClick();
        returnTo(times, choose);
        assertEquals("09:00-15:30", ((TextView) times.findViewById(R.id.textTime6)).getText().toString());
        times.findViewById(R.id.save).performClick();
        returnTo(editor, times);
        assertTrue(((TextView) editor.findViewById(R.id.textTime)).getText().toString().contains("每周六  09:00-15:30"));
        editor.findViewById(R.id.save).performClick();
        settle();
        // One shift with a start and an end gives Saturday 2 clocks.
        assertEquals(2, Store.lng(group(), "week6ClockCount"));
        assertEquals("周末班", Store.str(group(), "week6TripsName"));
        assertEquals("09:00:00", Store.str(group(), "week6Time1"));
    }

    @Test
    public void directorAddsTheConnectedWifi() {
        connect("Office5G", "11:22:33:44:55:66");
        // One network is connected (Office5G) and one is only in the scan (SunKids); the list
        // shows both with an add button.
        shadowOf(wifiManager()).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("SunKids", "0a:1b:2c:3d:4e:5f", "", -50, 2412)));
        AttendanceGroupSettingActivity editor = editGroup();
        editor.findViewById(R.id.waySetting).performClick();
        AttendanceWaySettingActivity way = next(editor, AttendanceWaySettingActivity.class);
        way.findViewById(R.id.addWife).performClick();
        CheckMasterCreateActivity create = next(way, CheckMasterCreateActivity.class);
        ListView wifis = (ListView) create.findViewById(R.id.listview);
        assertEquals("[Office5G|11:22:33:44:55:66|添加|, SunKids|0a:1b:2c:3d:4e:5f|添加|]", rows(wifis).toString());
        row(wifis, 1).findViewById(R.id.lyAdd).performClick();
        confirmDialog();
        // SunKids is already in the seed group, so adding it again is refused after the
        // confirmation.
        assertEquals("该WIFI已添加", ShadowToast.getTextOfLatestToast());
        row(wifis, 0).findViewById(R.id.lyAdd).performClick();
        assertEquals("是否确定添加Office5G?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmDialog();
        returnTo(way, create);
        way.findViewById(R.id.save).performClick();
        returnTo(editor, way);
        assertTrue(((TextView) editor.findViewById(R.id.textAttendWay)).getText().toString().contains("wifi考勤：SunKids,Office5G"));
        editor.findViewById(R.id.save).performClick();
        settle();
        String stored = group().get("wifiList").toString();
        // The added network is stored with wifiId 2.
        assertTrue(stored, stored.contains("\"wifiName\":\"Office5G\"") && stored.contains("\"wifiId\":2"));
    }

    @Test
    public void directorMovesTheGroupPlaceOnTheMap() {
        System.setProperty("amap.lat", "31.2304");
        System.setProperty("amap.lng", "121.4737");
        System.setProperty("amap.address", "上海市黄浦区人民大道200号");
        AttendanceGroupSettingActivity editor = editGroup();
        editor.findViewById(R.id.waySetting).performClick();
        AttendanceWaySettingActivity way = next(editor, AttendanceWaySettingActivity.class);
        ListView places = (ListView) way.findViewById(R.id.placeList);
        ListView wifis = (ListView) way.findViewById(R.id.wifeList);
        row(places, 0).findViewById(R.id.delLocation).performClick();
        assertEquals("是否确定删除考勤地点？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmDialog();
        row(wifis, 0).findViewById(R.id.delete).performClick();
        confirmDialog();
        way.findViewById(R.id.save).performClick();
        // With the only place and the only Wi-Fi removed there is no way left to clock in, so save
        // is refused.
        assertEquals("请至少设置一种考勤方式", ShadowToast.getTextOfLatestToast());

        way.findViewById(R.id.addPlace).performClick();
        AttendeeLocationActivity map = next(way, AttendeeLocationActivity.class);
        ListView pois = ((PullToRefreshListView) map.findViewById(R.id.listview)).getRefreshableView();
        // Nine nearby places are listed around the set coordinates.
        assertEquals(9, pois.getAdapter().getCount());
        // Item 3 is clicked with a fresh row view; its name is the set address plus 东北500米 and its
        // latitude is 31.2336 against the centre's 31.2304.
        pois.performItemClick(pois.getAdapter().getView(3, null, pois), 3, pois.getAdapter().getItemId(3));
        settle();
        map.findViewById(R.id.right_btn).performClick();
        returnTo(way, map);
        assertTrue(rows(places).toString(), rows(places).get(0).startsWith("上海市黄浦区人民大道200号东北500米|"));
        way.findViewById(R.id.save).performClick();
        returnTo(editor, way);
        editor.findViewById(R.id.save).performClick();
        settle();
        JsonObject place = group().getAsJsonArray("placeList").get(0).getAsJsonObject();
        assertEquals(1, group().getAsJsonArray("placeList").size());
        assertEquals("上海市黄浦区人民大道200号东北500米", Store.str(place, "placeName"));
        // With a tolerance of 0.001, any value from 31.2326 to 31.2346 passes.
        assertEquals(31.2336, Double.parseDouble(Store.str(place, "lat")), 0.001);
    }

    @Test
    public void directorCreatesAGroupStepByStep() {
        loginAs(DIRECTOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceSettingActivity.class).putExtra("attendIsOpen", true);
        settings = Robolectric.buildActivity(AttendanceSettingActivity.class, intent).setup().get();
        settle();
        settings.findViewById(R.id.addAttendTeam).performClick();
        AttendTeacherListActivity members = next(settings, AttendTeacherListActivity.class);
        // In the create flow the member list's button reads 下一步 and leads on to the times screen.
        assertEquals("下一步", ((TextView) members.findViewById(R.id.btnNext)).getText().toString());
        members.findViewById(R.id.add).performClick();
        AttendTeacherAddActivity add = next(members, AttendTeacherAddActivity.class);
        ListView candidates = (ListView) add.findViewById(R.id.swipe_target);
        // The first candidate ends up stored as teacher 5003.
        candidates.performItemClick(row(candidates, 0), 0, 0);
        add.findViewById(R.id.txtCommit).performClick();
        returnTo(members, add);
        members.findViewById(R.id.btnNext).performClick();

        AttendanceTimeActivity times = next(members, AttendanceTimeActivity.class);
        times.findViewById(R.id.save).performClick();
        // Save is refused while no day has a time.
        assertEquals("请先设置考勤时间", ShadowToast.getTextOfLatestToast());
        for (int box : new int[]{R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4, R.id.checkbox5}) {
            ((CheckBox) times.findViewById(box)).setChecked(true);
        }
        times.findViewById(R.id.rlTimeAllSet).performClick();
        ClassesChooseActivity choose = next(times, ClassesChooseActivity.class);
        ListView shifts = (ListView) choose.findViewById(R.id.listview);
        // Row 1 is the shift with two periods, 07:30-11:30 and 14:00-18:00.
        shifts.performItemClick(row(shifts, 1), 1, 1);
        choose.findViewById(R.id.right_btn).performClick();
        returnTo(times, choose);
        times.findViewById(R.id.save).performClick();

        AttendanceWaySettingActivity way = next(times, AttendanceWaySettingActivity.class);
        way.findViewById(R.id.areaDistance).performClick();
        chooseInDialog("200米");
        way.findViewById(R.id.addPlace).performClick();
        AttendeeLocationActivity map = next(way, AttendeeLocationActivity.class);
        // Confirming the map without picking a place keeps the current location, which the stored
        // group shows as 北京市东城区.
        map.findViewById(R.id.right_btn).performClick();
        returnTo(way, map);
        way.findViewById(R.id.save).performClick();

        AttendanceGroupSettingActivity editor = next(way, AttendanceGroupSettingActivity.class);
        assertTrue(((TextView) editor.findViewById(R.id.textTime)).getText().toString().contains("每周一、二、三、四、五  07:30-11:30    14:00-18:00"));
        ((EditText) editor.findViewById(R.id.editName)).setText("保育组");
        editor.findViewById(R.id.save).performClick();
        settle();
        // One save finishes all four wizard screens.
        assertTrue(editor.isFinishing() && way.isFinishing() && times.isFinishing() && members.isFinishing());
        JsonObject created = server.store().find("attendanceGroups", "groupName", "保育组");
        String stored = created.toString();
        assertTrue(stored, stored.contains("\"teacherId\":5003") && stored.contains("北京市东城区")
                && Store.lng(created, "week1ClockCount") == 4 && Store.lng(created, "week6ClockCount") == 0
                && Store.lng(created, "radius") == 200);
        // The seed group plus the new one.
        assertEquals(2, ((ListView) settings.findViewById(R.id.listAttendTeam)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** Every day of the seed's group gets one shift with a clock-in and a clock-out at these times. */
    private void everyDay(String start, String end) {
        // Edits the seed record in the store in place; tests call this before logging in, so the
        // app loads these times.
        JsonObject group = server.store().find("attendanceGroups", "groupId", "1");
        for (int day = 0; day < 7; day++) {
            // Keys run from week0 to week6; a ClockCount of 2 is one clock-in and one clock-out.
            group.addProperty("week" + day + "TripsName", "测试班");
            group.addProperty("week" + day + "Time1", start);
            group.addProperty("week" + day + "Time2", end);
            group.addProperty("week" + day + "ClockCount", 2);
        }
    }

    /**
     * Set by editGroup and by the create test; tests read its group list after the editor has
     * returned.
     */
    private AttendanceSettingActivity settings;

    /** The director opens the settings and the seed group's "modify" button. */
    private AttendanceGroupSettingActivity editGroup() {
        loginAs(DIRECTOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceSettingActivity.class).putExtra("attendIsOpen", true);
        settings = Robolectric.buildActivity(AttendanceSettingActivity.class, intent).setup().get();
        settle();
        // Row 0 is the seed group; its modify button starts the editor.
        row((ListView) settings.findViewById(R.id.listAttendTeam), 0).findViewById(R.id.modifierAttendGroup).performClick();
        return next(settings, AttendanceGroupSettingActivity.class);
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is connected to this Wi-Fi. */
    private static void connect(String name, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(name);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    /** Taps the time row and sets the time in the picker it opens. */
    private static void pickTime(Activity activity, int rowId, int hour, int minute) {
        activity.findViewById(rowId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private JsonObject group() {
        // The first stored group, the one the editing tests change; the create test looks its
        // group up by name, since two groups exist by then.
        return server.store().list("attendanceGroups").get(0);
    }

    private List<JsonObject> clocks() {
        return server.store().list("teacherClocks");
    }

    /**
     * The director's user name, also stored as her mobile.
     */
    private static final String DIRECTOR = "13800000009";

    /** Logs in through the login screen with a seed account. */
    private void loginAs(String userName) {
        // Inserted only when absent, so a second loginAs in the same test adds no duplicate.
        if (DIRECTOR.equals(userName) && server.store().find("teachers", "userName", DIRECTOR) == null) {
            // The school's director: whole-school rights (appType 1), no class of her own.
            JsonObject director = new JsonObject();
            director.addProperty("userId", 1009);
            director.addProperty("userName", DIRECTOR);
            director.addProperty("passwd", "e14fcd72fc01736928c70c08a0328de5");
            director.addProperty("realName", "赵园长");
            director.addProperty("mobile", DIRECTOR);
            director.addProperty("platformId", 1);
            director.addProperty("appType", 1);
            server.store().insert("teachers", "teacherId", director);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPasswd)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // LoginActivity finishes after a successful login, which is the signal to go on.
        waitUntil(login::isFinishing);
    }

    /** The hub as the dashboard and push messages open it for a teacher of an attendance group. */
    private static AttendanceBitCardActivity hub() {
        return hub(true, true);
    }

    /** The hub as the dashboard opens it. */
    private static AttendanceBitCardActivity hub(boolean attendIsOpen, boolean teacherIsInGroup) {
        // attendIsOpen and teacherIsInGroup choose which tabs and texts the hub shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceBitCardActivity.class)
                .putExtra("attendIsOpen", attendIsOpen).putExtra("teacherIsInGroup", teacherIsInGroup);
        AttendanceBitCardActivity hub = Robolectric.buildActivity(AttendanceBitCardActivity.class, intent).setup().get();
        settle();
        return hub;
    }

    /** The view of the hub's tab fragment of this class. */
    private static View fragmentView(Activity hub, Class<?> cls) {
        for (Fragment fragment : hub.getFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails with the fragment class name when the hub holds no such fragment.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Hands the finished screen's result back to the one that started it for a result. */
    private static void returnTo(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        // getNextStartedActivityForResult takes the oldest pending request from the starting
        // screen, so results must be handed back in the order the screens were started.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Lays the screen out, so that lists bind their items. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // The 4000-pixel height lets long lists lay out more of their rows.
        root.layout(0, 0, 480, 4000);
    }

    private static View row(AdapterView<?> list, int position) {
        // Each call builds a new row view with nothing to recycle, so it reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }
}

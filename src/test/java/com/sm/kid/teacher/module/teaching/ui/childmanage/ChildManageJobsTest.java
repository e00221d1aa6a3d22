/*
 * Robolectric tests for child management as the principal and the class teacher. The principal
 * sees the class overview, picks classes for new children, assigns unassigned children and
 * restores a graduated one. The class teacher sorts and graduates children in the roster, adds
 * children, invites relatives, takes a child out of the class, and edits details, relatives and
 * pickup cards. Screens started for a result are built from the queued intent with open(). Their
 * result is handed back with giveResult, and assertions then read both the refreshed screen and
 * the fake server's store. The helpers at the end navigate from the hub and follow the
 * detail-to-edit round trip.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.ClassJobsBase;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.AllFunctionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Child management: the principal's class overview, a class's roster, adding, editing, moving and graduating children. */
public class ChildManageJobsTest extends ClassJobsBase {

    /**
     * A principal's hub entry opens the overview, with one row per class plus the unassigned and
     * graduated groups, each with a child count.
     */
    @Test
    public void principalSeesClassesWithCountsAndOpensAClass() {
        loginAsPrincipal();
        Activity overview = childManager();
        assertEquals("幼儿管理", text(overview, R.id.title));
        ListView list = overview.findViewById(R.id.swipe_target);
        assertEquals(Arrays.asList("大一班|3|", "中一班|2|", "未分班幼儿|1|", "已毕业幼儿|1|"), rows(list));

        clickItem(list, 0);
        Activity roster = next(overview);
        // The principal's path titles the roster with an ASCII space and parentheses; the
        // teacher's path below uses a full-width opening parenthesis.
        assertEquals("大一班 (3)", text(roster, R.id.title));
        assertEquals(Arrays.asList("陈思琪", "刘小宇", "赵子涵"), names(roster));
    }

    @Test
    public void overviewPicksTheClassOfANewChild() {
        loginAsPrincipal();
        // The "addchild" type turns the overview into a class picker titled 选择班级.
        Activity picker = open(new Intent(RuntimeEnvironment.getApplication(), ChildManageActivity.class).putExtra("type", "addchild"));
        assertEquals("选择班级", text(picker, R.id.title));
        ListView list = picker.findViewById(R.id.swipe_target);
        // In this mode only the class rows show text; the last two rows come back as empty
        // strings.
        assertEquals(Arrays.asList("大一班|", "中一班|", "", ""), rows(list));
        clickItem(list, 1);
        Intent create = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChildManageCreateActivity.class.getName(), create.getComponent().getClassName());
        // Clicking row 1 starts the create screen directly, with 中一班 (id 102) as the "model"
        // extra.
        assertEquals(102, ((PlatformClass) create.getSerializableExtra("model")).getClassId());
    }

    @Test
    public void classTeacherSortsRosterAndGraduatesChildren() {
        loginAsTeacher();
        // Raising child 2003's semesterDateStart is what makes the time sort below put 赵子涵 first.
        server.store().find("children", "childIdPlatform", "2003").addProperty("semesterDateStart", 1790000000000L);
        Activity roster = childManager();
        assertEquals("大一班（3)", text(roster, R.id.title));

        assertEquals(Arrays.asList("陈思琪", "刘小宇", "赵子涵"), names(roster));
        roster.findViewById(R.id.btnSortByTime).performClick();
        settle();
        // After the time sort, 赵子涵 leads and the other two keep their relative order.
        assertEquals(Arrays.asList("赵子涵", "陈思琪", "刘小宇"), names(roster));

        roster.findViewById(R.id.right_btn).performClick();
        sheet("批量毕业");
        // Commit with no child selected is refused with this message.
        expect(roster, R.id.txtCommit, "您还没有选择待毕业的宝宝");
        ListView list = roster.findViewById(R.id.swipe_target);
        clickItem(list, 0);
        // Rows 0 and 2 are in time-sorted order, so 赵子涵 (2003) and 刘小宇 (2001) are graduated; the
        // store checks below match.
        clickItem(list, 2);
        assertEquals("已选择2名幼儿", text(roster, R.id.txtCheckChildCount));
        roster.findViewById(R.id.txtCommit).performClick();
        confirmDialog();
        assertEquals("毕业成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("陈思琪"), names(roster));
        // Graduation sets status to 1; restoreGraduatedChild expects 0 after restoring.
        assertEquals(1, server.store().find("children", "childIdPlatform", "2001").get("status").getAsInt());
        assertEquals(1, server.store().find("children", "childIdPlatform", "2003").get("status").getAsInt());
    }

    @Test
    public void addChildFromRoster() {
        loginAsTeacher();
        Activity roster = childManager();
        roster.findViewById(R.id.right_btn).performClick();
        sheet("添加幼儿");
        // The sheet item starts the create screen for a result, so the roster refreshes only after
        // giveResult.
        ShadowActivity.IntentForResult opened = shadowOf(roster).getNextStartedActivityForResult();
        Activity create = open(opened.intent);
        assertEquals("添加幼儿", text(create, R.id.title));
        set(create, R.id.txtName, "何乐乐");
        create.findViewById(R.id.txtSex).performClick();
        chooseInDialog("女");
        create.findViewById(R.id.txtBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is zero-based June, hence the "2021-06-01" shown.
        picker.updateDate(2021, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2021-06-01", text(create, R.id.txtBirth));
        create.findViewById(R.id.txtRelative1).performClick();
        chooseInDialog("妈妈");
        set(create, R.id.txtRelativeMobile1, "13900000021");
        set(create, R.id.txtCard1, "A0012006");
        create.findViewById(R.id.right_btn).performClick();
        waitUntil(create::isFinishing);
        giveResult(roster, opened, create);

        // The count in the title rises from 3 to 4.
        assertEquals("大一班（4)", text(roster, R.id.title));
        assertTrue(names(roster).contains("何乐乐"));
        JsonObject child = stored("children", "childName", "何乐乐");
        assertEquals(101, child.get("classId").getAsInt());
        // The choice "女" is stored as gender 0.
        assertEquals(0, child.get("gender").getAsInt());
        assertEquals("A0012006", child.get("cardNo1").getAsString());
        JsonObject mother = stored("relatives", "mobile", "13900000021");
        assertEquals("妈妈", mother.get("relationName").getAsString());
        // The relative record is linked to the new child by childIdPlatform.
        assertEquals(child.get("childIdPlatform").getAsLong(), mother.get("childIdPlatform").getAsLong());
    }

    @Test
    public void addChildChecksItsInput() {
        loginAsTeacher();
        PlatformClass clazz = new PlatformClass();
        clazz.setClassId(101);
        Activity create = open(new Intent(RuntimeEnvironment.getApplication(), ChildManageCreateActivity.class).putExtra("model", clazz));
        int children = count("children");
        // Each expect surfaces the next failing check only after the previous one passes, so this
        // sequence pins the order of the create screen's checks.
        expect(create, "姓名不能为空");
        set(create, R.id.txtName, "何乐乐");
        expect(create, "请填写完第一个家长的信息");
        create.findViewById(R.id.txtRelative1).performClick();
        chooseInDialog("妈妈");
        set(create, R.id.txtRelativeMobile1, "1390000");
        expect(create, "您填写的'亲属1'手机号码不正确");
        set(create, R.id.txtRelativeMobile1, "13900000021");
        set(create, R.id.txtRelativeMobile2, "1390000");
        expect(create, "您填写的'亲属2'手机号码不正确");
        set(create, R.id.txtRelativeMobile2, "13900000021");
        expect(create, "请填写完第二个家长的信息");
        create.findViewById(R.id.txtRelative2).performClick();
        chooseInDialog("妈妈");
        // With both mobiles equal and two relations chosen, the check reported is the card
        // message, not a mobile one.
        expect(create, "请勿填写相同的卡号");
        set(create, R.id.txtRelativeMobile2, "13900000022");
        // Two relatives with the same relation are refused.
        expect(create, "不能选择两个妈妈");
        create.findViewById(R.id.txtRelative2).performClick();
        chooseInDialog("爸爸");
        set(create, R.id.txtCard1, "A1");
        // Card number "A1" is refused; the store count below proves no child was created by any
        // refused submit.
        expect(create, "请填写正确的接送卡号");
        assertFalse(create.isFinishing());
        assertEquals(children, count("children"));
    }

    @Test
    public void childDetailInvitesARelativeAndTakesTheChildOutOfClass() {
        loginAsTeacher();
        Activity roster = childManager();
        // Row 0 is 陈思琪, child 2002, as the invite and store checks below confirm.
        clickItem((ListView) roster.findViewById(R.id.swipe_target), 0);
        ShadowActivity.IntentForResult opened = shadowOf(roster).getNextStartedActivityForResult();
        Activity detail = open(opened.intent);
        assertEquals("陈思琪的登记信息", text(detail, R.id.title));
        assertEquals("性别：女", text(detail, R.id.txtSex));
        assertEquals("妈妈", text(detail, R.id.txtRelativeName1));
        assertEquals("13900000002", text(detail, R.id.txtRelativePhone1));
        // Only one relative is registered, so the second relative block is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.lyRelative2).getVisibility());

        detail.findViewById(R.id.txtRelativeUnLogin1).performClick();
        confirmDialog();
        // After the invite is confirmed, the invite button is disabled and a smsInvites record
        // names the relative's mobile.
        assertFalse(detail.findViewById(R.id.txtRelativeUnLogin1).isEnabled());
        JsonObject sms = stored("smsInvites", "appUserName", "13900000002");
        assertEquals(2002, sms.get("childIdPlatform").getAsInt());

        detail.findViewById(R.id.right_btn).performClick();
        sheet("移出本班");
        confirmDialog();
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        giveResult(roster, opened, detail);
        assertEquals(Arrays.asList("刘小宇", "赵子涵"), names(roster));
        // Taking a child out of the class leaves classId 0 in the store, and the roster loses that
        // child.
        assertEquals(0, stored("children", "childIdPlatform", "2002").get("classId").getAsInt());
    }

    @Test
    public void editChildInfoAndRelatives() {
        loginAsTeacher();
        // Row 1 of the roster is 刘小宇, child 2001.
        Activity detail = detailOf(childManager(), 1);
        assertEquals("刘小宇的登记信息", text(detail, R.id.title));

        Activity edit = edit(detail, "修改幼儿信息");
        set(edit, R.id.txtName, "刘小雨");
        edit.findViewById(R.id.right_btn).performClick();
        back(detail, edit);
        assertEquals("刘小雨", text(detail, R.id.txtChildName));
        assertEquals("刘小雨", stored("children", "childIdPlatform", "2001").get("childName").getAsString());

        edit = edit(detail, "修改登记家长（APP账号）");
        assertEquals("爸爸", text(edit, R.id.txtRelative1));
        set(edit, R.id.txtRelativeMobile2, "13900000001");
        edit.findViewById(R.id.txtRelative2).performClick();
        chooseInDialog("奶奶");
        expect(edit, "不能两个亲属的手机号码相同");
        set(edit, R.id.txtRelativeMobile2, "13900000031");
        edit.findViewById(R.id.right_btn).performClick();
        back(detail, edit);
        assertEquals("奶奶", text(detail, R.id.txtRelativeName2));
        assertEquals(2001, stored("relatives", "mobile", "13900000031").get("childIdPlatform").getAsInt());
        // Relative 3001 still holds its mobile after the second relative is added.
        assertEquals(3001, stored("relatives", "mobile", "13900000001").get("relativesId").getAsInt());
    }

    @Test
    public void editPickupCards() {
        loginAsTeacher();
        Activity detail = detailOf(childManager(), 1);
        Activity edit = edit(detail, "修改接送卡号");
        set(edit, R.id.txtCard1, "C0012001");
        set(edit, R.id.txtCard2, "C0012001");
        // Two identical card numbers are refused.
        expect(edit, "请填写正确的接送卡号");
        set(edit, R.id.txtCard2, "C0012002");
        edit.findViewById(R.id.right_btn).performClick();
        back(detail, edit);
        assertEquals("C0012002", text(detail, R.id.txtCard2));
        JsonObject child = stored("children", "childIdPlatform", "2001");
        assertEquals("C0012001", child.get("cardNo1").getAsString());
        assertEquals("C0012002", child.get("cardNo2").getAsString());
        // Saving cards leaves the relative's mobile unchanged.
        assertEquals("13900000001", stored("relatives", "childIdPlatform", "2001").get("mobile").getAsString());

        edit = edit(detail, "修改接送卡号");
        // Deleting the child from the store while the edit screen is open makes the next submit
        // fail with "幼儿不存在", and the screen stays open.
        server.store().remove("children", "childIdPlatform", "2001");
        expect(edit, "幼儿不存在");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void assignUnarrangedChildToAClass() {
        loginAsPrincipal();
        Activity overview = childManager();
        // Overview row 2 is the 未分班幼儿 group.
        clickItem((ListView) overview.findViewById(R.id.swipe_target), 2);
        Activity unarranged = next(overview);
        assertEquals("未分班幼儿 (1)", text(unarranged, R.id.title));
        assertEquals(Arrays.asList("吴梓萱"), names(unarranged));

        unarranged.findViewById(R.id.right_btn).performClick();
        sheet("分班");
        expect(unarranged, R.id.txtCommit, "您还没有选择待分班的宝宝");
        clickItem((ListView) unarranged.findViewById(R.id.swipe_target), 0);
        unarranged.findViewById(R.id.txtCommit).performClick();
        // Commit with a child selected opens the class selector for a result.
        ShadowActivity.IntentForResult opened = shadowOf(unarranged).getNextStartedActivityForResult();
        Activity selector = open(opened.intent);
        ListView classes = selector.findViewById(R.id.swipe_target);
        assertEquals(Arrays.asList("大一班|", "中一班|"), rows(classes));
        clickItem(classes, 1);
        // Clicking 中一班 asks for confirmation before assigning.
        assertEquals("即将分配班级 '中一班'", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmDialog();
        assertEquals("分班成功", ShadowToast.getTextOfLatestToast());
        giveResult(unarranged, opened, selector);
        assertEquals(0, names(unarranged).size());
        // Child 2006 now belongs to class 102, and the group list is empty.
        assertEquals(102, stored("children", "childIdPlatform", "2006").get("classId").getAsInt());
    }

    @Test
    public void restoreGraduatedChild() {
        loginAsPrincipal();
        Activity overview = childManager();
        // Overview row 3 is the 已毕业幼儿 group.
        clickItem((ListView) overview.findViewById(R.id.swipe_target), 3);
        Activity graduated = next(overview);
        ListView list = graduated.findViewById(R.id.swipe_target);
        // A graduated row shows its graduation date through TimeUtil.dealTime3 and an
        // unregistered-app-user note.
        assertEquals(Arrays.asList("郑一鸣|毕业于 " + TimeUtil.dealTime3(new Date(1784073600000L)) + "|未登记APP用户|"), rows(list));
        clickItem(list, 0);
        ShadowActivity.IntentForResult opened = shadowOf(graduated).getNextStartedActivityForResult();
        Activity detail = open(opened.intent);
        // A graduated child's detail hides the edit menu; txtCommit restores the child instead.
        assertEquals(View.GONE, detail.findViewById(R.id.right_btn).getVisibility());
        detail.findViewById(R.id.txtCommit).performClick();
        confirmDialog();
        giveResult(graduated, opened, detail);
        assertEquals(0, list.getAdapter().getCount());
        JsonObject child = stored("children", "childIdPlatform", "2007");
        assertEquals(0, child.get("status").getAsInt());
        // Restoring sets status back to 0 and removes semesterDateEnd from the record.
        assertNull(child.get("semesterDateEnd"));
    }

    // ---- helpers ----

    /** The children's names in a roster list, in their order. */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (String row : rows((ListView) activity.findViewById(R.id.swipe_target))) {
            // Keeps the text before the first '|'; each row string must contain one, or substring
            // throws.
            names.add(row.substring(0, row.indexOf('|')));
        }
        return names;
    }

    /** Child management from the hub: the principal's class overview, or the class teacher's roster. */
    private static Activity childManager() {
        // Which screen the hub's child-manager entry opens depends on the logged-in role: the
        // overview for a principal, the roster for a teacher.
        AllFunctionActivity hub = show(AllFunctionActivity.class);
        hub.findViewById(R.id.txtChildManager).performClick();
        return next(hub);
    }

    private static Activity detailOf(Activity roster, int row) {
        clickItem((ListView) roster.findViewById(R.id.swipe_target), row);
        // The detail is started for a result, and its intent is taken off the queue here.
        return open(shadowOf(roster).getNextStartedActivityForResult().intent);
    }

    /** Opens the edit screen of the detail's "修改" sheet item. */
    private static Activity edit(Activity detail, String item) {
        detail.findViewById(R.id.right_btn).performClick();
        sheet(item);
        // Peeks rather than takes the queued intent, so back() can later take the same request and
        // return the edit screen's result to it.
        return open(shadowOf(detail).peekNextStartedActivityForResult().intent);
    }

    /** Waits for the edit screen to finish and hands its result to the detail. */
    private static void back(Activity detail, Activity edit) {
        waitUntil(edit::isFinishing);
        // Takes the request that edit() left queued, so each edit must be followed by exactly one
        // back().
        giveResult(detail, shadowOf(detail).getNextStartedActivityForResult(), edit);
    }
}

/*
 * Checks the teacher-management screens, which the app keeps as placeholders. Only a principal may
 * open them. The list stays empty, and its sheet switches a batch mode on and off. The add form
 * checks its fields in order but saves nothing, and its class picker offers a fixed list. The
 * detail screen works from an empty model. Every test logs in as a user first, because the hub's
 * entry depends on the user's role.
 */
package com.sm.kid.teacher.module.teaching.ui.teachermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.ClassJobsBase;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.ui.AllFunctionActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Teacher management, placeholders in the app: a list of a fixed class, a detail without data, a form without save. */
public class TeacherManageJobsTest extends ClassJobsBase {

    @Test
    public void onlyPrincipalsOpenTeacherManagement() {
        loginAsTeacher();
        // A plain teacher gets only this message and no management screen.
        expect(show(AllFunctionActivity.class), R.id.txtTeacherManager, "该功能暂只对园长开放");
    }

    @Test
    public void teacherListEntersAndLeavesItsBatchMode() {
        loginAsPrincipal();
        Activity teachers = teacherManagement();
        assertEquals("教师管理", text(teachers, R.id.title));
        // The list is empty: no teacher rows are loaded.
        assertEquals(0, ((ListView) teachers.findViewById(R.id.swipe_target)).getAdapter().getCount());

        teachers.findViewById(R.id.right_btn).performClick();
        // Choosing this sheet item turns on batch mode, with the bottom bar counting the selected
        // teachers from 0.
        sheet("分配教师班级");
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.lyCheckBottom).getVisibility());
        assertEquals("已选择0名教师", text(teachers, R.id.txtCheckChildCount));
        // The first back press only leaves batch mode and hides the bar; the second press finishes
        // the activity.
        teachers.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, teachers.findViewById(R.id.lyCheckBottom).getVisibility());
        assertFalse(teachers.isFinishing());
        teachers.findViewById(R.id.back).performClick();
        assertTrue(teachers.isFinishing());
    }

    @Test
    public void addTeacherFormChecksInputAndPicksAClass() {
        loginAsPrincipal();
        Activity teachers = teacherManagement();
        teachers.findViewById(R.id.right_btn).performClick();
        sheet("添加教师");
        Activity form = open(shadowOf(teachers).getNextStartedActivityForResult().intent);
        // The count is taken before the form is filled, so the test can show that even a valid
        // save adds no teacher.
        int teacherCount = count("teachers");
        // The checks run in order and each stops at the first failure: empty name, then no sex
        // chosen, then a mobile that is not 11 digits (here 7).
        expect(form, "姓名不能为空");
        set(form, R.id.txtName, "孙丽");
        expect(form, "请选择性别");
        form.findViewById(R.id.txtSex).performClick();
        chooseInDialog("女");
        set(form, R.id.txtMobile, "1380000");
        expect(form, "请输入正确的11位手机号码");
        set(form, R.id.txtMobile, "13800000011");
        // With every field valid, the save button neither closes the form nor changes the stored
        // teachers.
        form.findViewById(R.id.right_btn).performClick();
        settle();
        assertFalse(form.isFinishing());
        assertEquals(teacherCount, count("teachers"));

        form.findViewById(R.id.txtClassName).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        Activity selector = open(opened.intent);
        ListView classes = selector.findViewById(R.id.swipe_target);
        // Each row reads as "name|" with an empty second part; the fixed list ends with the option
        // of no class.
        assertEquals(Arrays.asList("大一班|", "中一班|", "不分配班级|"), rows(classes));
        // Picking index 2, "不分配班级", and confirming shows the success toast and closes the picker.
        clickItem(classes, 2);
        confirmDialog();
        assertEquals("分班成功", ShadowToast.getTextOfLatestToast());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void teacherDetailOffersEditAndSendsTheInvite() {
        loginAsPrincipal();
        // The ChildPlatform is empty, so the detail has no data; the title still reads as
        // asserted.
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), TeacherManageDetailActivity.class)
                .putExtra("model", new ChildPlatform()).putExtra("mode", ChildManageDetailActivity.QueryMode.OnSchool_WITH_CLASS));
        assertEquals("某的登记信息", text(detail, R.id.title));
        // The invite button answers only with this toast.
        expect(detail, R.id.txtAdvInstall, "Send Success...");
        detail.findViewById(R.id.right_btn).performClick();
        sheet("离职");
        // Confirming the leave item keeps the detail open.
        confirmDialog();
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.right_btn).performClick();
        sheet("修改教师资料");
        // The edit item starts TeacherManageInfoActivity for a result.
        assertEquals(TeacherManageInfoActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Opens the hub, taps the teacher-management entry and returns the screen that entry starts;
     * this needs a principal's login to get past the role check.
     */
    private static Activity teacherManagement() {
        AllFunctionActivity hub = show(AllFunctionActivity.class);
        hub.findViewById(R.id.txtTeacherManager).performClick();
        return next(hub);
    }
}

/*
 * Drives the screen of parents' requests to join the class against the test server's store. The
 * first test reads the two listed requests, approves the first and refuses the second twice: once
 * with a reason that is too long, once with a valid one. After each action it calls settle and
 * then checks both the row's label and the stored record. Leaving with back then returns RESULT_OK
 * and the request list, while an emptied store gives no result intent.
 */
package com.sm.kid.teacher.module.teaching.ui.childreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.ClassJobsBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Parents' requests to join the class: approve, refuse with a reason. */
public class ReportChildApplyJobsTest extends ClassJobsBase {

    @Test
    public void approveAndRefuseJoinRequests() {
        loginAsTeacher();
        Activity applies = open(new Intent(RuntimeEnvironment.getApplication(), ReportChildApplyActivity.class));
        assertEquals("入班申请消息", text(applies, R.id.title));
        ViewGroup list = applies.findViewById(R.id.swipe_target);
        // The list shows two rows because the store holds two requests for class 101; the second
        // test removes them and gets no rows.
        assertEquals(2, list.getChildCount());
        assertEquals("刘小宇的奶奶申请加入班级", text(list, 0, R.id.txtTitle));
        assertEquals("13900000012", text(list, 1, R.id.txtMobile));

        list.getChildAt(0).findViewById(R.id.txtPermit).performClick();
        settle();
        assertEquals("已同意", text(list, 0, R.id.txtStatus));
        // In the stored request, status 1 means approved.
        assertEquals(1, stored("joinApplies", "applyId", "1").get("status").getAsInt());

        // This reason has 21 characters, one over the limit, so only a toast appears and the
        // stored status stays 0.
        refuse(list, "这个班级的名额已经全部满了请另选其他的班级");
        assertEquals("拒绝理由字数不能超过20个字!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored("joinApplies", "applyId", "2").get("status").getAsInt());
        // The four-character reason passes, so the row shows 已拒绝： followed by the reason, and the
        // store keeps the reason as auditDesc.
        refuse(list, "名额已满");
        assertEquals("已拒绝：名额已满", text(list, 1, R.id.txtStatus));
        assertEquals("名额已满", stored("joinApplies", "applyId", "2").get("auditDesc").getAsString());

        // After the changes, back sets RESULT_OK and passes the whole list of both requests under
        // "model".
        applies.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(applies).getResultCode());
        assertEquals(2, ((List<?>) shadowOf(applies).getResultIntent().getSerializableExtra("model")).size());
    }

    @Test
    public void emptyListGivesNoResult() {
        loginAsTeacher();
        server.store().remove("joinApplies", "classId", "101");
        Activity applies = open(new Intent(RuntimeEnvironment.getApplication(), ReportChildApplyActivity.class));
        applies.findViewById(R.id.back).performClick();
        assertNull(shadowOf(applies).getResultIntent());
    }

    /**
     * Always acts on the second row; the refusal is sent by the dialog's negative button, with the
     * reason typed into the dialog's EditText.
     */
    private static void refuse(ViewGroup list, String reason) {
        list.getChildAt(1).findViewById(R.id.txtRefuse).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    /**
     * The row must exist, or getChildAt gives null and the cast line throws.
     */
    private static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}

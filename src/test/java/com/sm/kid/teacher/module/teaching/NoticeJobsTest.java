/*
 * Robolectric tests that drive the notice-publishing screen for teachers. The first test picks a
 * class through the class-check screen, sets two dates, a caption, content and one gallery photo,
 * then publishes. It then checks the server store for the saved notice and for a class-circle
 * post. The second test checks the screen's refusals: date order, empty fields and over-long text,
 * and that nothing is stored after any of them. Both tests open the screen through open() and set
 * dates through pickDate(), which waits on the base class's settle() after each choice.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.ui.ClassCheckActivity;
import com.sm.kid.teacher.module.teaching.ui.NoticeCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Publish a notice to parents, with a photo. */
public class NoticeJobsTest extends TeachingJobsBase {

    /**
     * Sets a date field through the dialog its click opens. The latest dialog must be the
     * DatePickerDialog that this click showed, or the cast fails.
     */
    private static void pickDate(NoticeCreateActivity notice, int field, int year, int month, int day) {
        notice.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so the tests' month 11 is December; the
        // assertion "2026-12-20" in the second test depends on this.
        picker.updateDate(year, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * The "type" extra "class" makes it a notice to classes, and no "model" extra is passed, so
     * the teacher must pick the classes with txtAdd.
     */
    private static NoticeCreateActivity open() {
        // as SchoolInformIndexActivity's right button (and the publish picker for a principal) opens it
        return Robolectric.buildActivity(NoticeCreateActivity.class,
                new Intent().putExtra("title", "发家长通知").putExtra("type", "class")).setup().get();
    }

    @Test
    public void publishANoticeToAClassWithAPhoto() throws Exception {
        loginAsTeacher();
        int before = count("notices");
        NoticeCreateActivity notice = open();
        // txtAdd starts the class picker for a result; the test builds that picker from the very
        // intent it was started with, so the result can be routed back with receiveResult.
        notice.findViewById(R.id.txtAdd).performClick();
        Intent check = shadowOf(notice).getNextStartedActivityForResult().intent;
        ClassCheckActivity classes = Robolectric.buildActivity(ClassCheckActivity.class, check).setup().get();
        ListView list = classes.findViewById(R.id.listView);
        ((CheckBox) firstCheckBox(list.getAdapter().getView(1, null, list))).performClick();
        classes.findViewById(R.id.right_btn).performClick();
        // Hands the picker's result intent back to the notice screen under the original request,
        // as the framework would when the picker finishes.
        shadowOf(notice).receiveResult(check, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        assertEquals("中一班", ((TextView) notice.findViewById(R.id.txtPerson)).getText().toString());

        pickDate(notice, R.id.txtStartTime, 2026, 11, 20);
        pickDate(notice, R.id.txtEndTime, 2026, 11, 24);
        ((EditText) notice.findViewById(R.id.txtCaption)).setText("元旦联欢会");
        ((EditText) notice.findViewById(R.id.txtContent)).setText("12月31日下午举行元旦联欢会，请家长准时参加。");
        GridView grid = notice.findViewById(R.id.gridView);
        // The last grid cell opens the photo source dialog that pickPhotos answers with "从相册选择".
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pickPhotos(notice, 1);
        notice.findViewById(R.id.right_btn).performClick();
        // Publishing is asynchronous, so the test polls until the store holds exactly one notice
        // more than before.
        waitUntil(() -> count("notices") == before + 1);
        settle();
        assertEquals("通知发布成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmDialog();
        assertTrue(notice.isFinishing());

        // The store appends records, so the new notice sits at index before, the old count.
        JsonObject saved = server.store().list("notices").get(before);
        assertEquals("元旦联欢会", saved.get("infoTitle").getAsString());
        // "102" is the id of 中一班, the class picked above.
        assertEquals("102", saved.get("publicClass").getAsString());
        assertTrue(saved.getAsJsonArray("images").get(0).getAsJsonObject().get("imageOriginalUrl").getAsString().startsWith("http://"));
        List<JsonObject> posts = server.store().list("classCircles");
        // Publishing also adds a post of type classInform to the class circle, and it is the
        // newest post.
        assertEquals("classInform", posts.get(posts.size() - 1).get("msgType").getAsString());
    }

    /**
     * Depth-first search for the first CheckBox in a row's view tree; returns null when the tree
     * holds none.
     */
    private static View firstCheckBox(View row) {
        if (row instanceof CheckBox) {
            return row;
        }
        if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                View box = firstCheckBox(((android.view.ViewGroup) row).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    /**
     * Each refused action shows a toast, and the final count check proves none of them stored a
     * notice.
     */
    @Test
    public void aNoticeNeedsItsFieldsWithinTheirLengths() {
        loginAsTeacher();
        int before = count("notices");
        NoticeCreateActivity notice = open();
        // Choosing an end time before any start time is refused.
        notice.findViewById(R.id.txtEndTime).performClick();
        assertTrue(ShadowToast.showedToast("请先选择通知开始时间!"));
        notice.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("您还有信息未填写!"));

        // the teacher's own class, as the publish picker passes it
        notice = Robolectric.buildActivity(NoticeCreateActivity.class, new Intent().putExtra("title", "发家长通知")
                .putExtra("type", "class").putExtra("model", new ArrayList<>(UserSingleton.getInstance().getClassInfos().subList(0, 1)))).setup().get();
        // With the teacher's class passed in the "model" extra, the add-class button is hidden.
        assertEquals(View.GONE, notice.findViewById(R.id.txtAdd).getVisibility());
        pickDate(notice, R.id.txtStartTime, 2026, 11, 24);
        // An end date before the start date moves the start date back to the end date, so both
        // read 2026-12-20.
        pickDate(notice, R.id.txtEndTime, 2026, 11, 20); // before the start: the start follows
        assertEquals("2026-12-20", ((TextView) notice.findViewById(R.id.txtStartTime)).getText().toString());
        EditText caption = notice.findViewById(R.id.txtCaption);
        // Fills a 51-character caption: the char array starts all '\0' and replace turns each one
        // into '通'. That is one character over the 50-character limit.
        caption.setText(new String(new char[51]).replace('\0', '通'));
        ((EditText) notice.findViewById(R.id.txtContent)).setText("内容");
        // The content limit is 255, so the 256-character content set after the caption check is
        // refused too.
        notice.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("标题需小于50字!"));
        caption.setText("标题");
        ((EditText) notice.findViewById(R.id.txtContent)).setText(new String(new char[256]).replace('\0', '容'));
        notice.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("通知需小于255字!"));
        assertEquals(before, count("notices"));
    }
}

/*
 * Drives the meal-plan, syllabus, meal-photo upload and photo-vote screens under Robolectric
 * against the test server from TeachingJobsBase, logging in first and checking both the toasts
 * shown and what the server stored. The meal and syllabus screens are built from one fixed-week
 * intent. The meal-photo path runs in three steps: the list's row click starts the upload screen
 * for a result, the test builds that screen from the captured intent, and then it hands result
 * code 2 back to the list so the row refreshes.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.ui.BabyVoteCreateActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;
import com.sm.kid.teacher.module.teaching.ui.UploadCookBookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The week's meals and courses, a meal's photo, a photo-vote entry. */
public class CookBookSyllabusJobsTest extends TeachingJobsBase {

    /** The extras a meal or course post of the feed opens its screen with (SchoolMsgAdapter): the week of 2026-12-07. */
    private static Intent fromPost() {
        // The Calendar goes in as the "model" extra so both screens load that fixed week rather
        // than the current one, which keeps the seeded rows and the week index stable.
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(1796601600000L);
        return new Intent().putExtra("readMode", 1).putExtra("model", week).putExtra("modelClassCircle", new ClassCircleIndex());
    }

    @Test
    public void cookBookShowsTheWeeksMealsAndAMealGetsItsPhoto() throws Exception {
        loginAsTeacher();
        // setup() runs create, start and resume; settle() then lets the week's meals finish
        // loading before any rows are read.
        CookBookActivity cookBook = Robolectric.buildActivity(CookBookActivity.class, fromPost()).setup().get();
        settle();
        ListView meals = cookBook.findViewById(R.id.swipe_target);
        List<String> rows = rows(meals);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("牛奶、鸡蛋"));

        clickItem(meals, 0);
        // The row click starts the upload screen for a result; the intent is kept so the same one
        // can be used when the result is handed back below.
        Intent edit = shadowOf(cookBook).getNextStartedActivityForResult().intent;
        UploadCookBookActivity upload = Robolectric.buildActivity(UploadCookBookActivity.class, edit).setup().get();
        // Saving before any photo is chosen must be refused with the "empty image" toast.
        upload.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("食谱图片不能为空"));
        upload.findViewById(R.id.cook_image).performClick();
        pickPhotos(upload, 1);
        upload.findViewById(R.id.right_btn).performClick();
        // The upload runs off the main thread, so waitUntil polls until the screen finishes
        // itself.
        waitUntil(upload::isFinishing);
        assertTrue(ShadowToast.showedToast("操作成功"));
        assertEquals(2, shadowOf(upload).getResultCode());
        String photo = stored("meals", "mealId", "1").get("photoUrl").getAsString();
        assertTrue(photo, photo.startsWith("http://"));

        // Robolectric does not pass results back on its own, so the captured intent and code 2
        // (with no data) are handed to the list screen by hand.
        shadowOf(cookBook).receiveResult(edit, 2, null);
        settle();
        assertEquals(View.VISIBLE, meals.getAdapter().getView(0, null, meals).findViewById(R.id.imgMealPhoto).getVisibility());

        // the next week has none
        cookBook.findViewById(R.id.txtNextWeek).performClick();
        // settle lets the next week's load finish; an empty week leaves the adapter with zero rows
        // and shows the empty-week text.
        settle();
        assertEquals(0, meals.getAdapter().getCount());
        assertEquals("本周暂无食谱", ((TextView) cookBook.findViewById(R.id.txtLoadingDesc)).getText().toString());
    }

    @Test
    public void aMealPhotoThatCannotBeSentSaysSo() throws Exception {
        loginAsTeacher();
        CookBookActivity cookBook = Robolectric.buildActivity(CookBookActivity.class, fromPost()).setup().get();
        settle();
        clickItem(cookBook.findViewById(R.id.swipe_target), 0);
        UploadCookBookActivity upload = Robolectric.buildActivity(UploadCookBookActivity.class,
                shadowOf(cookBook).getNextStartedActivityForResult().intent).setup().get();
        upload.findViewById(R.id.cook_image).performClick();
        pickPhotos(upload, 1);
        // The host is changed after the photo is picked and just before saving, so only the send
        // itself fails.
        System.setProperty("qiniu.upload.host", "127.0.0.1:9"); // nothing answers there
        upload.findViewById(R.id.right_btn).performClick();
        // A failed send must show the network toast, keep the screen open and leave the stored
        // meal without a photoUrl.
        waitUntil(() -> ShadowToast.showedToast("您的网络情况不佳"));
        assertFalse(upload.isFinishing());
        assertFalse(stored("meals", "mealId", "1").has("photoUrl"));
    }

    @Test
    public void syllabusShowsTheWeekOfTheSemesterAndItsCourses() {
        loginAsTeacher();
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class, fromPost()).setup().get();
        settle();
        // The screen derives the week index from the model week and the seeded semester; 14 is
        // what that fixed week yields.
        assertEquals("第14周", ((TextView) syllabus.findViewById(R.id.txtWeekIndex)).getText().toString());
        List<String> rows = rows((ListView) syllabus.findViewById(R.id.swipe_target));
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains("认识时钟"));
    }

    @Test
    public void enterAPhotoIntoAPhotoVote() throws Exception {
        loginAsTeacher();
        HTML5Activity page = Robolectric.buildActivity(HTML5Activity.class,
                new Intent().putExtra(HTML5Activity.URLSTR_HTML, "http://h5.example/vote")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.chart_f10_webview);
        // Calling the page's WebViewClient directly with an appJoinVote URL has the same effect as
        // the page navigating there; the client intercepts it and starts the vote screen for a
        // result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.example/appJoinVote?userId=9&voteId=7");
        BabyVoteCreateActivity vote = (BabyVoteCreateActivity) open(shadowOf(page).getNextStartedActivityForResult().intent);
        vote.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择照片"));
        vote.findViewById(R.id.imgPickup).performClick();
        pickPhotos(vote, 1);
        // settle lets the picked photo reach the screen before saving, or the save would still see
        // no photo.
        settle();
        vote.findViewById(R.id.right_btn).performClick();
        waitUntil(vote::isFinishing);
        assertTrue(ShadowToast.showedToast("报名成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(vote).getResultCode());
        // The first stored vote entry is the one just created; voteId 7 comes from the URL's
        // query.
        JsonObject entry = server.store().list("voteEntries").get(0);
        assertEquals(7, entry.get("voteId").getAsInt());
        assertTrue(entry.get("imageUrl").getAsString().startsWith("http://"));
    }
}

/*
 * Tests the class feed in MainActivity's class tab from end to end. openFeed logs in, opens the
 * tab, finds the feed ListView by climbing up from the header's notice entry, and waits for posts.
 * The tests then read rows as text, click buttons inside row views rebuilt from the adapter, and
 * check both the server store and the refreshed list. openFeed sets the main and list fields that
 * row, popup and nextStarted read, so those helpers need it to run first. Posting runs the upload
 * queue service and waits for the queue to drain, and timelines and the class selector are built
 * from the intents the feed starts.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumIndexDefaultActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumUploadDefaultActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleCreateActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassSelectorActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.HistoryClassSelectorActivity;
import com.sm.kid.teacher.module.teaching.ui.NoticeCreateActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The class feed: browse, the publish picker, post, timelines, like, reply, delete, hide, pin. */
public class FeedJobsTest extends TeachingJobsBase {

    /** The seed's past class as the past-class list (HistoryClassActivity, HistoryClassRsp) gives it. */
    static final HistoryClass PAST_CLASS = new com.google.gson.Gson().fromJson("{\"classId\":90,\"className\":\"小二班\","
            + "\"platformId\":1,\"startTime\":1756656000000,\"endTime\":1784073600000}", HistoryClass.class);

    /**
     * Set by openFeed; nextStarted and the tests read it, so it is null until openFeed runs.
     */
    private MainActivity main;
    private ListView list;

    /** Logs in, opens the class tab and waits for its feed. */
    private void openFeed() {
        loginAsTeacher();
        main = show(MainActivity.class);
        main.findViewById(R.id.classTab).performClick();
        // The feed list is reached through its header: walking up from lyNotice to the first
        // ListView ancestor. If there were no such ancestor, p would become null and the loop
        // would throw.
        ViewParent p = main.findViewById(R.id.lyNotice).getParent();
        while (!(p instanceof ListView)) {
            p = p.getParent();
        }
        list = (ListView) p;
        // A count above 1 means at least one post has loaded beyond the header row at position 0.
        waitUntil(() -> list.getAdapter().getCount() > 1);
    }

    /** The shown row (list position) of the post with this text. */
    private View row(String text) {
        List<String> rows = rows(list);
        // Starts at 1 to skip the header row, so header text can never match a post.
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // Returns a new view built by the adapter for that position, with its click
                // listeners bound, so clicks on it reach the feed's handlers.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no post " + text + " in " + rows);
    }

    /** Clicks the button of the post's row, then the entry of the pop-up it opens. */
    private void popup(String post, int button, int entry) {
        row(post).findViewById(button).performClick();
        // Robolectric records the application's latest popup window, so the button click above
        // must have opened one or an older popup would be used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        settle();
    }

    /**
     * Each call removes the intent from Robolectric's queue of started activities, so successive
     * calls return successive starts.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void browseFeedShowsTheClassPostsNewestFirst() {
        openFeed();
        List<String> rows = rows(list);
        assertEquals(5, rows.size()); // the header and the 4 posts of 大一班 in the semester
        assertTrue(rows.get(1), rows.get(1).contains("明天记得带水杯。"));
        assertTrue(rows.get(2), rows.get(2).contains("今天孩子们在户外画画，玩得很开心！") && rows.get(2).contains("画得真好"));
        assertTrue(rows.get(3), rows.get(3).contains("下周食谱已发布"));
        // A post of another class must not leak into this class's feed.
        assertFalse(rows.toString().contains("中一班的手工课"));

        // the header's shortcuts
        main.findViewById(R.id.lyClassTable).performClick();
        assertEquals(SyllabusActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.findViewById(R.id.lyAlbum).performClick();
        assertEquals(ClassAlbumIndexDefaultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void publishPickerOpensEachPublishingScreen() {
        openFeed();
        int[] entries = {R.id.lyClassCircle, R.id.lyAlbum, R.id.lyCookbook, R.id.lySyllabus, R.id.lyNoticeClass};
        Class<?>[] screens = {ClassCircleCreateActivity.class, ClassAlbumUploadDefaultActivity.class, CookBookActivity.class,
                SyllabusActivity.class, NoticeCreateActivity.class};
        // The picker is opened anew each round before one entry is chosen, and each entry must
        // start its own screen.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(R.id.imgAddItem).performClick();
            settle();
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            picker.getContentView().findViewById(entries[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 4) { // a teacher's parent notice goes to the own class
                assertEquals("发家长通知", started.getStringExtra("title"));
                assertEquals("大一班", ((List<PlatformClass>) started.getSerializableExtra("model")).get(0).getClassName());
            }
        }
    }

    @Test
    public void postAnUpdateWithAPhotoGoesThroughTheQueueIntoTheFeed() throws Exception {
        openFeed();
        // startCommand runs the upload service so queued posts are sent during the test; the
        // finally block stops it even when an assertion fails.
        Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1);
        try {
            ClassCircleCreateActivity create = Robolectric.buildActivity(ClassCircleCreateActivity.class).setup().get();
            GridView grid = create.findViewById(R.id.gridView);
            // The last grid cell is clicked to start photo choosing, which pickPhotos then answers
            // with one photo.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            pickPhotos(create, 1);
            ((EditText) create.findViewById(R.id.txtInput)).setText("我们去公园看菊花");
            create.findViewById(R.id.right_btn).performClick();
            assertTrue(ShadowToast.showedToast("消息稍后自动上传"));
            // Right after saving, the post already sits at the top of the feed with its scope,
            // before any upload has finished.
            assertTrue(rows(list).get(1), rows(list).get(1).contains("我们去公园看菊花") && rows(list).get(1).contains("发布范围: 大一班"));
            // Waits until the service has emptied its work queue while the create screen is still
            // not destroyed; settle then lets the feed reload.
            waitUntil(() -> UploadDataService.queryWorkTaskData().isEmpty() && !create.isDestroyed());
            settle();
        } finally {
            UploadDataService.getInstance().stopService();
        }
        List<JsonObject> posts = server.store().list("classCircles");
        // The newest stored post is the one just sent; classIds "101" is the teacher's own class.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("101", post.get("classIds").getAsString());
        assertTrue(post.getAsJsonArray("photoList").get(0).getAsJsonObject().get("imageOriginalUrl").getAsString()
                .startsWith("http://"));
        // the feed now shows the stored post, no longer the one still being sent
        assertTrue(rows(list).get(1).contains("我们去公园看菊花"));
        // Once stored, the row no longer carries the sending label.
        assertFalse(rows(list).get(1).contains("正在发送"));
    }

    @Test
    public void postChecksItsContent() {
        loginAsTeacher();
        ClassCircleCreateActivity create = Robolectric.buildActivity(ClassCircleCreateActivity.class).setup().get();
        create.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空!"));
        EditText input = create.findViewById(R.id.txtInput);
        // new char[1001] is filled with '\0', so replacing it gives 1001 copies of '好', one over
        // the 1000-character limit.
        input.setText(new String(new char[1001]).replace('\0', '好'));
        create.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("宝宝动态长度不能超过1000个文字！"));
        create.findViewById(R.id.back).performClick();
        // Going back with text typed asks for confirmation instead of closing at once.
        assertEquals("输入内容将会丢失", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void likeReplyDeleteHideAndPinPosts() {
        openFeed();
        popup("今天孩子们在户外画画", R.id.showComments, R.id.imgPraise);
        JsonObject painted = stored("classCircles", "articleId", "1");
        // After the like, the post's praiseList holds 2 entries and the row lists "我" among the
        // likers.
        assertEquals(2, painted.getAsJsonArray("praiseList").size());
        assertTrue(texts(row("今天孩子们在户外画画")).contains("我"));
        // Liking the same post again is refused with a toast and adds nothing.
        popup("今天孩子们在户外画画", R.id.showComments, R.id.imgPraise);
        assertTrue(ShadowToast.showedToast("您已经赞过了!"));

        popup("今天孩子们在户外画画", R.id.showComments, R.id.imgReply);
        EditText reply = main.findViewById(R.id.txtEditView);
        // Sending with an empty box is refused before any request is made.
        main.findViewById(R.id.btnReplySend).performClick();
        assertTrue(ShadowToast.showedToast("回复内容不能为空"));
        reply.setText("谢谢李老师");
        main.findViewById(R.id.btnReplySend).performClick();
        settle();
        JsonObject sent = painted.getAsJsonArray("replyList").get(1).getAsJsonObject();
        assertEquals("谢谢李老师", sent.get("articleContent").getAsString());
        // The stored reply's articleId starts with "1001_".
        assertTrue(sent.get("articleId").getAsString().startsWith("1001_"));
        assertTrue(texts(row("今天孩子们在户外画画")).contains("谢谢李老师"));

        // hide a post, pin it for the own class, delete the own one
        popup("今天孩子们在户外画画", R.id.imgAdvanceMore, R.id.llRefuse);
        // Hiding sets auditStatus to 2 in the store, and the row then shows the hidden label.
        assertEquals(2, painted.get("auditStatus").getAsInt());
        assertTrue(texts(row("今天孩子们在户外画画")).contains("已隐藏"));
        popup("今天孩子们在户外画画", R.id.imgAdvanceMore, R.id.lyRegisterTop);
        // Pinning for a teacher writes her class id with a trailing comma, "101,".
        assertEquals("101,", painted.get("top_classIds").getAsString());
        assertEquals(View.VISIBLE, row("今天孩子们在户外画画").findViewById(R.id.imgTipTop).getVisibility());
        row("明天记得带水杯").findViewById(R.id.txtDelete).performClick();
        // Deleting one's own post asks first; confirming removes it from both the store and the
        // list.
        confirmDialog();
        assertNull(stored("classCircles", "articleId", "4"));
        assertFalse(rows(list).toString().contains("明天记得带水杯"));
    }

    @Test
    public void principalPinsAPostForChosenClasses() {
        JsonObject principal = server.store().find("teachers", "userName", USER_NAME);
        principal.addProperty("appType", 1);
        principal.remove("classId"); // no class of her own: pinning asks for the classes
        openFeed();
        popup("今天孩子们在户外画画", R.id.imgAdvanceMore, R.id.lyRegisterTop);
        // Without a class of her own, pinning starts the class selector for a result instead of
        // pinning at once.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ClassSelectorActivity selector = Robolectric.buildActivity(ClassSelectorActivity.class, pick).setup().get();
        ListView classes = selector.findViewById(R.id.swipe_target);
        // rows joins each row's texts with "|", so one row showing only 大一班 reads "大一班|".
        assertEquals(Arrays.asList("大一班|"), rows(classes)); // only the classes the post is for
        classes.getAdapter().getView(0, null, classes).findViewById(R.id.lyRow1).performClick();
        selector.findViewById(R.id.right_btn).performClick();
        // The selector's result is handed back to the feed by hand, as Robolectric does not
        // deliver it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        settle();
        assertEquals("101,", stored("classCircles", "articleId", "1").get("top_classIds").getAsString());
        assertEquals(View.VISIBLE, row("今天孩子们在户外画画").findViewById(R.id.imgTipTop).getVisibility());
    }

    @Test
    public void avatarsOpenOnesOwnOrAnothersTimelineAndPastClassesTheirs() {
        openFeed();
        row("今天孩子们在户外画画").findViewById(R.id.imgHeader).performClick();
        Intent other = nextStarted();
        // The "type" extra is 1 for another teacher's timeline and 2 for one's own, as the next
        // step checks.
        assertEquals(1, other.getIntExtra("type", 0));
        ClassCircleIndexActivity timeline = Robolectric.buildActivity(ClassCircleIndexActivity.class, other).setup().get();
        settle();
        ListView posts = timeline.findViewById(R.id.swipe_target);
        assertEquals("李老师", ((TextView) timeline.findViewById(R.id.title)).getText().toString());
        assertEquals(2, posts.getAdapter().getCount()); // header + her one post
        assertTrue(rows(posts).get(1).contains("今天孩子们在户外画画"));

        row("明天记得带水杯").findViewById(R.id.imgHeader).performClick();
        Intent self = nextStarted();
        assertEquals(2, self.getIntExtra("type", 0));
        timeline = Robolectric.buildActivity(ClassCircleIndexActivity.class, self).setup().get();
        settle();
        posts = timeline.findViewById(R.id.swipe_target);
        assertEquals(2, posts.getAdapter().getCount());
        assertTrue(rows(posts).get(1).contains("明天记得带水杯"));

        // a past class: its circle opens with only "historyModel" (this crashed before), read-only
        HistoryClass past = PAST_CLASS;
        // The past class selector is given only the HistoryClass as "model"; its class-circle
        // entry then starts the timeline built next.
        HistoryClassSelectorActivity selector = Robolectric.buildActivity(HistoryClassSelectorActivity.class,
                new Intent().putExtra("model", past)).setup().get();
        selector.findViewById(R.id.txtClassCircle).performClick();
        timeline = Robolectric.buildActivity(ClassCircleIndexActivity.class, shadowOf(selector).getNextStartedActivity()).setup().get();
        settle();
        posts = timeline.findViewById(R.id.swipe_target);
        assertEquals(2, posts.getAdapter().getCount());
        View pastPost = posts.getAdapter().getView(1, null, posts);
        assertTrue(texts(pastPost).contains("去年秋天的小二班"));
        // Rows of a past class hide the comment button, so they can be read but not answered.
        assertEquals(View.GONE, pastPost.findViewById(R.id.showComments).getVisibility());
    }
}

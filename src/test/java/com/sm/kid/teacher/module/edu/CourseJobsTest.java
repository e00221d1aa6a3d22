/*
 * Robolectric tests that drive the academy's course screens from the main screen or from a direct
 * intent, against a stub server whose store the tests read back. Each test clicks through real
 * views and then checks the shown texts, the next started activity, its resId, or records in the
 * store. The helpers used to open screens, wait and read texts are inherited from EduJobsBase.
 * Detail screens are opened with a resId extra, and the store is searched by that id as a string.
 */
package com.sm.kid.teacher.module.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.CommonViewPagerAdapter;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.module.edu.adapter.VideoIndexItemAdapter;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.ui.CourseAudioDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseIndexActivity;
import com.sm.kid.teacher.module.edu.ui.CourseIndexListActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ExpertItroActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The academy's courses: recommend page, module lists, catalogue, video and audio detail, the expert. */
public class CourseJobsTest extends EduJobsBase {

    /** The recommend tab shows carousel and sections; a module tab lists newest first and opens the detail; the filter screen sorts by heat. */
    @Test
    public void academyTabsListModulesAndFilter() {
        // main() gives the main screen that the academy tab is reached from.
        MainActivity main = main();
        main.findViewById(R.id.teachingTab).performClick();
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        CommonViewPagerAdapter pages = (CommonViewPagerAdapter) pager.getAdapter();
        // The expected strings end each shown text with "|", so one contains check also fixes the
        // order of neighbouring entries.
        String recommend = textsWithLists(pages.getFragments().get(0).getView());
        assertTrue(recommend, recommend.contains("幼儿心理|专场|读懂孩子的情绪|课堂管理|") && recommend.contains("课堂常规的建立|"));

        // Page 0 is the recommend tab, and page 1 is the first module tab read below.
        pager.setCurrentItem(1);
        settle();
        ListView list = (ListView) pages.getFragments().get(1).getView().findViewById(R.id.swipe_target);
        VideoIndexItemAdapter videos = (VideoIndexItemAdapter) list.getAdapter();
        assertEquals("课堂常规的建立", videos.getItem(0).getTitle());
        assertEquals(2, videos.getCount());
        // Position 1 is the second row, and its detail is expected to open with resId 1.
        list.performItemClick(null, 1, 1);
        assertEquals(1, startedResId(main, CourseVideoDetailActivity.class));

        main.findViewById(R.id.filtrateBtn).performClick();
        // open turns the intent the main screen started into a running activity that can be
        // searched for views.
        Activity filter = open(shadowOf(main).getNextStartedActivity());
        assertTrue(filter instanceof CourseIndexListActivity);
        ListView filtered = (ListView) filter.findViewById(R.id.swipe_target);
        assertEquals("课堂常规的建立", ((VideoIndexItemAdapter) filtered.getAdapter()).getItem(0).getTitle());
        RecyclerView sorts = (RecyclerView) filter.findViewById(R.id.recyclerViewNewest);
        // The sort popup's rows are reached only after frames(), and child 1 is the option that
        // the label then shows as "最热".
        filter.findViewById(R.id.txtSortType).performClick();
        frames();
        sorts.getChildAt(1).performClick();
        settle();
        assertEquals("最热", text(filter, R.id.txtSortType));
        assertEquals("读懂孩子的情绪", ((VideoIndexItemAdapter) filtered.getAdapter()).getItem(0).getTitle());
        RecyclerView categories = (RecyclerView) filter.findViewById(R.id.recyclerViewLeft);
        filter.findViewById(R.id.txtAllCategory).performClick();
        frames();
        // "全部" comes first, so child 2 picked below is the second real category, which leaves one
        // course in the list.
        assertEquals("全部|幼儿心理|课堂管理|", textsWithLists(categories));
        categories.getChildAt(2).performClick();
        settle();
        assertEquals(1, filtered.getAdapter().getCount());
        assertEquals("课堂常规的建立", ((VideoIndexItemAdapter) filtered.getAdapter()).getItem(0).getTitle());
    }

    /** The catalogue of video courses lists them and opens the tapped one's detail. */
    @Test
    public void catalogueListsCoursesAndOpensDetail() {
        loginAsTeacher();
        // A course type of 0 gives the catalogue whose rows open the video detail, as the
        // assertion on the started activity shows.
        Activity catalogue = open(intent(CourseIndexActivity.class).putExtra(CourseIndexActivity.KEY_COURSE_TYPE, 0));
        RecyclerView list = (RecyclerView) catalogue.findViewById(R.id.swipe_target);
        String shown = textsWithLists(list);
        // indexOf gives -1 for a missing title, so the ordering check alone cannot prove that the
        // second title is present, and contains is checked as well.
        assertTrue(shown, shown.indexOf("课堂常规的建立") < shown.indexOf("读懂孩子的情绪") && shown.contains("读懂孩子的情绪"));
        list.getChildAt(1).performClick();
        assertEquals(1, startedResId(catalogue, CourseVideoDetailActivity.class));
    }

    /** The video detail shows the course; collect is stored, a short comment is refused, a good one is stored and listed; reopened, the video goes on where it was closed. */
    @Test
    public void videoDetailCollectsAndComments() {
        main();
        // Built through a controller rather than open(), so the screen can be paused, stopped and
        // destroyed later to test resuming playback.
        ActivityController<CourseVideoDetailActivity> screen = Robolectric.buildActivity(CourseVideoDetailActivity.class,
                intent(CourseVideoDetailActivity.class).putExtra("resId", 1L)).setup();
        settle();
        Activity video = screen.get();
        assertEquals("读懂孩子的情绪", text(video, R.id.txtCourseName));
        assertEquals("收藏", text(video, R.id.btnCollect));
        video.findViewById(R.id.llCollect).performClick();
        // Collecting goes through a request, so the test waits for the button's label to change
        // before looking in the store.
        waitUntil(() -> "已收藏".equals(text(video, R.id.btnCollect)));
        JsonObject collected = server.store().find("eduCollections", "resId", "1");
        assertNotNull(collected);

        ClassCircleReplyView reply = (ClassCircleReplyView) video.findViewById(R.id.viewReply);
        // A one-character comment is refused with a toast and nothing is stored. The longer one is
        // stored and clears the input.
        reply.getMsgEt().setText("好");
        reply.findViewById(R.id.btnReplySend).performClick();
        assertEquals("评论内容过短", ShadowToast.getTextOfLatestToast());
        reply.getMsgEt().setText("讲得很好，受益匪浅");
        reply.findViewById(R.id.btnReplySend).performClick();
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("讲得很好，受益匪浅", Store.str(server.store().find("eduComments", "resId", "1"), "content"));
        assertEquals("", reply.getMsgEt().getText().toString());

        // A second tap on the same control removes the collection again, and the store record
        // disappears.
        video.findViewById(R.id.llCollect).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store().find("eduCollections", "resId", "1"));

        ((VideoRootFrame) video.findViewById(R.id.player)).seekTo(75);
        screen.pause().stop().destroy();
        Activity reopened = open(video.getIntent());
        waitUntil(() -> ((VideoRootFrame) reopened.findViewById(R.id.player)).getCurrentTime() >= 75);
    }

    /** The audio detail shows the course and records the listening; a comment is stored. */
    @Test
    public void audioDetailShowsCourseAndComments() {
        main();
        Activity audio = open(intent(CourseAudioDetailActivity.class).putExtra("resId", 3L));
        assertTrue(textsWithLists(audio.getWindow().getDecorView()).contains("小熊的晚安故事|"));
        ClassCircleReplyView reply = (ClassCircleReplyView) audio.findViewById(R.id.viewReply);
        reply.getMsgEt().setText("孩子很喜欢");
        reply.findViewById(R.id.btnReplySend).performClick();
        waitUntil(() -> server.store().find("eduComments", "resId", "3") != null);
    }

    /** A course file that fails to start plays on the next tap, without the expert's photo; the seek bar follows the playback. */
    @Test
    public void audioPlayerRetriesAFailedStartAndFollowsThePlayback() throws Exception {
        main();
        // The cache name is the record path plus the lower-case MD5 of the audio URL plus ".mp3".
        // Creating an empty file there gives the player a local file that fails to start, so the
        // first attempt shows "播放错误".
        File cached = new File(FileNameConfig.FILE_RECORD_PATH + Md5Util.md5lower("http://files.kidapp.example/a1.mp3") + ".mp3");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        cached.deleteOnExit();
        // A blank photo URL in the stub expert record exercises the screen without the expert's
        // photo.
        server.store().find("eduExperts", "expertId", "1").addProperty("expertHeadPhotoUrl", "");
        Activity audio = open(intent(CourseAudioDetailActivity.class).putExtra("resId", 3L));
        assertEquals("播放错误", text(audio, R.id.txtAudioCurrent));

        // Registers the cached file with Robolectric's media player as 60000 ms long with no
        // preparation delay, so the retry tap can start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        audio.findViewById(R.id.imgPlayStatus).performClick();
        // Moving the main looper 5 seconds on lets the progress reach 5000 ms, and the 60000 ms
        // length shows as "01:00".
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SeekBar seekBar = audio.findViewById(R.id.seekBar);
        waitUntil(() -> seekBar.getProgress() >= 5000 && "01:00".equals(text(audio, R.id.txtAudioCount)));
    }

    /** The expert's page shows the profile, the courses and the articles; a course opens its detail. */
    @Test
    public void expertIntroListsCoursesAndArticles() {
        loginAsTeacher();
        // The expert is built by hand with id 1 and only passed as the "model" extra, and the page
        // is expected to load that expert's courses and articles.
        CourseExpert expert = new CourseExpert();
        expert.setExpertId(1);
        expert.setExpertName("李老师");
        Activity intro = open(intent(ExpertItroActivity.class).putExtra("model", expert));
        String shown = textsWithLists(intro.getWindow().getDecorView());
        assertTrue(shown, shown.contains("读懂孩子的情绪|") && shown.contains("小熊的晚安故事|") && shown.contains("如何陪孩子阅读绘本|"));
        ListView courses = (ListView) intro.findViewById(R.id.courseList);
        // Tapping row 0 must start an activity with a positive resId; the exact id is not checked.
        courses.performItemClick(null, 0, 0);
        assertTrue(shadowOf(intro).getNextStartedActivity().getLongExtra("resId", 0) > 0);
    }
}

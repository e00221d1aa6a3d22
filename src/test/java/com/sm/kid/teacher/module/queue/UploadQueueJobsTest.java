/*
 * Drives the upload queue screens under Robolectric, with the upload service created and started
 * before any post is queued. `queuePost` builds a class-circle request with a one-byte image file.
 * It appends a matching "sending" `ClassCircleIndex` to the list saved under `REMARK_CLASSCIRCLE`
 * in shared preferences, then enqueues the task on `UploadDataService`. The test queues two posts
 * and checks three things: the queue list's rows, the record screen opened by tapping a row, and
 * the delete dialog opened by a long press. The service is stopped in `finally`, so a failed
 * assertion still shuts it down.
 */
package com.sm.kid.teacher.module.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BasePhotoModel;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.queue.ui.ClassCircleRecordActivity;
import com.sm.kid.teacher.module.queue.ui.UploadQueueActivity;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleCreateRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePhoto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The upload queue's screens: the task list and the pending post's record. */
public class UploadQueueJobsTest extends AppTestBase {

    /** A class-circle post with a photo, queued (and remembered) as ClassCircleCreateActivity does. */
    private static PrepareUploadFile queuePost(String content) throws Exception {
        // The file name is a fresh UUID under `FILE_IMAGE_PATH`, so two calls never share an
        // image. `mkdirs` creates the directory when it is missing, and its result is ignored when
        // the directory already exists.
        File file = new File(FileNameConfig.FILE_IMAGE_PATH, UUIDUtil.createUUID());
        file.getParentFile().mkdirs();
        // One byte makes the file exist with non-zero length. Try-with-resources closes the stream
        // before the path is handed to the photo.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        BasePhotoModel photo = new BasePhotoModel();
        photo.setImageOriginalType("P");
        photo.setImageOriginalUrl(file.getAbsolutePath());
        photo.setImageThumbailUrl(file.getAbsolutePath());
        ClassCircleCreateRqt rqt = new ClassCircleCreateRqt();
        // The editor name is the logged-in user's real name followed by "老师", so callers must log
        // in first, as the test does with `loginAsTeacher`.
        rqt.setEditorName(UserSingleton.getInstance().getRealName() + "老师");
        rqt.setClassIds("101");
        rqt.setContent(content);
        rqt.setPhotoList(Collections.singletonList(photo));
        PrepareUploadFile task = new PrepareUploadFile();
        task.setMethodType(HttpExcutor.MethodType.POST);
        // The fresh primary key is reused below as the record's `articleId`, which ties the queued
        // task to the remembered post.
        task.setPrimaryKey(UUIDUtil.createUUID());
        task.setRequest(rqt);
        task.setTaskCreateTime(System.currentTimeMillis());
        task.setUrl("https://appservice.example/kid4/school/class/teacher/saveArticle");
        // The record mirrors the request for display: it is marked as sending and carries class
        // "101", the same content and the same editor.
        ClassCircleIndex record = new ClassCircleIndex();
        record.setSending(true);
        record.setLocalUserId(UserSingleton.getInstance().getUserId());
        record.setLocalClassIds("101");
        record.setCreatedTime(System.currentTimeMillis());
        record.setArticleId(task.getPrimaryKey());
        record.setArticleContent(content);
        record.setEditorId(UserSingleton.getInstance().getUserId());
        record.setEditorName(rqt.getEditorName());
        record.setMsgType("classcircle");
        ClassCirclePhoto shown = new ClassCirclePhoto();
        shown.setImageOriginalType("P");
        // The displayed photo prefixes the absolute path with "file:/", while the request above
        // keeps the bare path.
        shown.setImageOriginalUrl("file:/" + file.getAbsolutePath());
        shown.setImageThumbailUrl("file:/" + file.getAbsolutePath());
        record.setPhotoList(new ArrayList<>(Collections.singletonList(shown)));
        // The list is null on the first call and is created then. Later calls append to the saved
        // list, so the second post keeps the first record. The cast assumes the stored object is
        // an `ArrayList` of `ClassCircleIndex`.
        ArrayList<ClassCircleIndex> records = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
        if (records == null) {
            records = new ArrayList<>();
        }
        records.add(record);
        SharePreferenceUtil.saveObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE, records);
        // The task is enqueued only after its record is saved, and the task is returned so callers
        // can refer to its key.
        UploadDataService.getInstance().enQueue(task);
        return task;
    }

    /** The queued posts show as uploading and waiting; a tap shows the pending post, a long press drops the task. */
    @Test
    public void queueListsTasksShowsThePendingPostAndDropsOne() throws Exception {
        loginAsTeacher();
        // Uploads can't reach Qiniu, so the tasks stay in the queue.
        System.setProperty("qiniu.upload.host", "127.0.0.1:1");
        // Creates the service and delivers one start command (flags 0, start id 1) so its queue
        // begins running.
        Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1);
        try {
            queuePost("秋游的照片");
            queuePost("手工课作品");
            UploadQueueActivity screen = show(UploadQueueActivity.class);
            ViewGroup list = screen.findViewById(R.id.recyclerView);
            // There is one row per queued task. The first row is the task being uploaded and the
            // second is still waiting. `texts` joins a row's text views with "|".
            assertEquals(2, list.getChildCount());
            assertEquals("上传的《班级圈》|上传中|", texts(list.getChildAt(0)));
            assertEquals("上传的《班级圈》|排队中|", texts(list.getChildAt(1)));

            // Tapping the waiting row starts the record screen. The intent is taken from the
            // shadow and the activity is built by hand, because Robolectric does not launch it.
            list.getChildAt(1).findViewById(R.id.lyWrapper).performClick();
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals("班级圈发布记录", open.getStringExtra("title"));
            ClassCircleRecordActivity record = Robolectric.buildActivity(ClassCircleRecordActivity.class, open).setup().get();
            settle();
            ViewGroup rows = (ViewGroup) record.findViewById(R.id.listView);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < rows.getChildCount(); i++) {
                shown.append(texts(rows.getChildAt(i)));
            }
            // The record list must contain the second post's content. The whole text is the
            // failure message, so a mismatch shows what was listed.
            assertTrue(shown.toString(), shown.toString().contains("手工课作品"));

            // A long press on the uploading row asks whether to delete the unfinished message. The
            // positive button confirms the delete.
            list.getChildAt(0).findViewById(R.id.lyWrapper).performLongClick();
            assertEquals("消息还未上传完成，是否删除？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // Deleting one of two tasks leaves one in the service's queue, and the remaining row
            // now shows as uploading.
            assertEquals(1, UploadDataService.queryWorkTaskData().size());
            assertEquals(1, list.getChildCount());
            assertEquals("上传的《班级圈》|上传中|", texts(list.getChildAt(0)));
        } finally {
            UploadDataService.getInstance().stopService();
        }
    }
}

/*
 * Tests QiNiuUploadTask and UploadDataService against the stub server: photo() writes a small file
 * under FileNameConfig.FILE_IMAGE_PATH, and download() reads back what the server keeps under a
 * URL. The first test uploads a file directly and checks the listener's URL, size and content. The
 * second starts the service, enqueues a class circle post whose photo is a local path, waits for
 * the queue to empty, then finds the post on the server with both photo paths replaced by the
 * download URL. In both cases the URL is the file host followed by the key name given for the
 * file.
 */
package com.sm.kid.teacher.common.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BasePhotoModel;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleCreateRqt;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Qiniu uploads (to the stand-in server) and the upload queue that commits a post once its files are up. */
public class UploadTest extends AppTestBase {

    private static File photo(String name, String content) throws IOException {
        File file = new File(FileNameConfig.FILE_IMAGE_PATH, name);
        // mkdirs creates the image directory when it is absent; try-with-resources closes the
        // stream before the file is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The file the server keeps under the download URL (fetched as the image loader would). */
    private static byte[] download(String url) throws IOException {
        // Runs the GET synchronously and returns the whole body as bytes.
        return OkHttpUtils.get().url(url).build().execute().body().bytes();
    }

    @Test
    public void anUploadGivesTheDownloadUrlOfTheKeptFile() throws Exception {
        File file = photo("upload1", "photo bytes");
        // One-element arrays let the anonymous listener hand values back to the test thread.
        String[] downURL = new String[1];
        long[] size = new long[1];
        new QiNiuUploadTask(null).uploadFile(file.getPath(), "upload1.jpg", new QiNiuUploadTask.onUploadFinshListener() {
            @Override
            public void onSuccess(String url, long fileSize) {
                downURL[0] = url;
                size[0] = fileSize;
            }

            @Override
            public void onFailure() {
                // A failure writes a marker, so the wait ends and the URL assertion fails instead
                // of the test waiting on.
                downURL[0] = "failed";
            }
        });
        waitUntil(() -> downURL[0] != null);
        assertEquals("http://files.kidapp.example/upload1.jpg", downURL[0]);
        // The reported size must equal the local file's length, 11 bytes for "photo bytes".
        assertEquals(file.length(), size[0]);
        assertArrayEquals("photo bytes".getBytes(StandardCharsets.UTF_8), download(downURL[0]));
    }

    @Test
    public void theQueueCommitsAPostOnceItsPhotoIsUploaded() throws Exception {
        loginAsTeacher();
        // The service is created and started before anything is enqueued, since the task goes in
        // through UploadDataService.getInstance().
        Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1);
        File file = photo("queued1", "queued photo");
        // The post as ClassCircleCreateActivity queues it.
        BasePhotoModel photo = new BasePhotoModel();
        photo.setImageOriginalType("P");
        photo.setImageOriginalUrl(file.getAbsolutePath());
        // Original and thumbnail point at the same local file; the post on the server must carry
        // the same download URL in both.
        photo.setImageThumbailUrl(file.getAbsolutePath());
        ClassCircleCreateRqt rqt = new ClassCircleCreateRqt();
        rqt.setEditorName(UserSingleton.getInstance().getRealName() + "老师");
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassIds(String.valueOf(UserSingleton.getInstance().getClassId()));
        rqt.setContent("今天的手工课");
        rqt.setPhotoList(Collections.singletonList(photo));
        PrepareUploadFile task = new PrepareUploadFile();
        task.setMethodType(HttpExcutor.MethodType.POST);
        // A fresh UUID keeps this task's key distinct from any other queued task.
        task.setPrimaryKey(UUIDUtil.createUUID());
        task.setRequest(rqt);
        task.setTaskCreateTime(System.currentTimeMillis());
        task.setUrl("https://appservice.example/kid4/school/class/teacher/saveArticle");
        try {
            UploadDataService.getInstance().enQueue(task);
            // An empty work list means both the photo upload and the post commit are done.
            waitUntil(() -> UploadDataService.queryWorkTaskData().isEmpty());
        } finally {
            // stopService sits in finally so the service does not keep running when the wait
            // fails.
            UploadDataService.getInstance().stopService();
        }

        List<JsonObject> posts = server.store().list("classCircles");
        // The last stored post is the one this queue just committed.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("今天的手工课", post.get("articleContent").getAsString());
        JsonObject sent = post.getAsJsonArray("photoList").get(0).getAsJsonObject();
        String url = "http://files.kidapp.example/queued1.jpg";
        assertEquals(url, sent.get("imageOriginalUrl").getAsString());
        assertEquals(url, sent.get("imageThumbailUrl").getAsString());
        // Downloading proves the URL serves the uploaded bytes, not just that it is well formed.
        assertArrayEquals("queued photo".getBytes(StandardCharsets.UTF_8), download(url));
    }
}

/*
 * getPic stores the handler and the purpose, then the chosen dialog item starts the camera, the
 * photo picker or the video picker for a result. onActivityResult routes each result by request
 * code to dealPhotos or dealVideo, and both end in sendPicMessage. Photos are decoded, rotated and
 * scaled in a background task behind a progress dialog, while a video is read on the main thread.
 * The camera file path survives activity recreation through the saved instance state, and getPic
 * must run before any result arrives so messages have a handler.
 */
package com.sm.kid.teacher.common.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或从相册选图的基类：getPic 弹出"拍照 / 从相册选择"（GALAX_WV 另有"选择视频"），
 * 每得到一张图（转正、缩放后另存为新文件）就给调用方的 Handler 发一条 105 消息，
 * 消息数据里 "path" 为保存后的文件路径，"model" 为 PhotoSelectorEntity（带缩略图）；
 * 同时 bitmap 指向这张图。批量页面（BasePhotoBatchActivity）把 model 记在 getListPhoto() 里。
 */
public class TakePicActivity extends BaseActivity {

    /**
     * 取图的用途：SINGLE 单张图片，PERSON 头像，GALAX 通知配图，GALAX_WV 班级圈图片或视频，ABLUM 相册
     */
    public enum PhotoTargetType {
        /**
         * Per calculateMaxCount, GALAX and GALAX_WV allow 9 items, ABLUM allows 30, and SINGLE and
         * PERSON allow 1.
         */
        SINGLE, PERSON, GALAX, GALAX_WV, ABLUM
    }

    /**
     * Request codes that tell the three kinds of result apart in onActivityResult.
     */
    private static final int ACTION_TAKE_PHOTO = 301;
    private static final int ACTION_PICK_PHOTO = 302;
    private static final int ACTION_PICK_VIDEO = 303;

    /** 视频文件最大 15M */
    private static final int MAX_VIDEO_SIZE_M = 15;
    /** 缩略图边长 */
    private static final int THUMB_SIZE = 200;

    /**
     * 最近一次取到的图片（已转正、缩放）
     */
    protected Bitmap bitmap;

    /**
     * Nothing in this class adds to it; its size cuts how many photos pickPhoto lets the picker
     * return, and broswerMedia lists it.
     */
    private List<PhotoSelectorEntity> listPhoto = new ArrayList<PhotoSelectorEntity>();

    private Handler mPicHandler;
    private PhotoTargetType mTargetType;
    /**
     * Absolute path of the file the camera is told to write, set before the camera starts and
     * restored after recreation.
     */
    private String mCameraPath;

    public List<PhotoSelectorEntity> getListPhoto() {
        return listPhoto;
    }

    /**
     * 各用途最多可选的张数
     */
    protected int calculateMaxCount(PhotoTargetType type) {
        // For example, a GALAX request with 4 photos already in getListPhoto lets the picker
        // return 9 - 4 = 5 more.
        switch (type) {
            case GALAX:
            case GALAX_WV:
                return 9;
            case ABLUM:
                return 30;
            default:
                return 1;
        }
    }

    /**
     * 让用户拍照或选图（视频），结果以 105 消息发给 handler
     */
    protected void getPic(Handler handler, PhotoTargetType type) {
        // Both values are read later in other callbacks, so a later getPic call redirects all
        // further messages.
        mPicHandler = handler;
        mTargetType = type;
        final String[] items;
        if (type == PhotoTargetType.GALAX_WV) {
            items = new String[]{"拍照", "从相册选择", "选择视频"};
        } else {
            items = new String[]{"拍照", "从相册选择"};
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 2 exists only in the three-item GALAX_WV list.
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickPhoto();
                } else {
                    pickVideo();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    private void takePhoto() {
        File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUIDWithSuffix(".jpg"));
        // Parent directories are created first so the camera app has somewhere to write.
        file.getParentFile().mkdirs();
        // Recorded before the camera starts because the camera result carries no path;
        // onActivityResult reads it back.
        mCameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResultNormal(intent, ACTION_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            DialogUtil.ToastMsg(this, "未找到相机");
        }
    }

    private void pickPhoto() {
        // 批量页面只能再选剩下的张数
        int limit = calculateMaxCount(mTargetType) - listPhoto.size();
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("limitCount", limit);
        startActivityForResultNormal(intent, ACTION_PICK_PHOTO);
    }

    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResultNormal(intent, ACTION_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            DialogUtil.ToastMsg(this, "未找到可选择视频的应用");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera result can still find its file if the activity is recreated while the
        // camera app is in front.
        outState.putString("mCameraPath", mCameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A path set since creation is kept in preference to the saved one.
        if (mCameraPath == null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing, so no message is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ACTION_TAKE_PHOTO: {
                List<String> paths = new ArrayList<String>();
                // If the camera wrote nothing, decoding this path fails and dealPhotos shows the
                // read-failure toast.
                paths.add(mCameraPath);
                dealPhotos(paths);
                break;
            }
            case ACTION_PICK_PHOTO: {
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The picker returns its selection under "photos", and each entry's original path
                // is processed.
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                List<String> paths = new ArrayList<String>();
                for (PhotoModel photo : photos) {
                    paths.add(photo.getOriginalPath());
                }
                dealPhotos(paths);
                break;
            }
            case ACTION_PICK_VIDEO:
                if (data != null && data.getData() != null) {
                    dealVideo(data.getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 把原图转正、缩放后另存，逐张发 105 消息
     */
    private void dealPhotos(final List<String> paths) {
        // 只留最后一张的原图给 bitmap，其余只留缩略图
        final Bitmap[] lastPhoto = new Bitmap[1];
        // A one-element array lets the background step hand the last full bitmap to onPostExecute,
        // because the anonymous class can only capture final locals.
        new AsyncTaskWithProgressT<List<PhotoSelectorEntity>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("图片处理中，请等待...");
            }

            @Override
            protected List<PhotoSelectorEntity> doInBackground(Void... params) {
                List<PhotoSelectorEntity> data = new ArrayList<PhotoSelectorEntity>();
                for (String path : paths) {
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    // Unreadable files are skipped rather than failing the batch; for example, 3
                    // paths with one bad file yield 2 entities.
                    if (photo == null) {
                        continue;
                    }
                    // Rotation is corrected from the file before scaling, and the saved file is
                    // this adjusted image, not the original.
                    photo = ImageUtil.imageZoom4One(BitmapUtil.reviewPicRotate(photo, path));
                    // Each save gets a new name, leaving the source file as it was.
                    File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                    BitmapUtil.saveBitmap(photo, file);
                    // A failed save leaves no file, and that photo is dropped.
                    if (!file.exists()) {
                        continue;
                    }
                    PhotoSelectorEntity model = new PhotoSelectorEntity();
                    model.setFilePath(file.getAbsolutePath());
                    // Only a 200 x 200 thumbnail travels in the entity; the full image stays on
                    // disk at the file path.
                    model.setBitmap(ThumbnailUtils.extractThumbnail(photo, THUMB_SIZE, THUMB_SIZE));
                    data.add(model);
                    lastPhoto[0] = photo;
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<PhotoSelectorEntity> result) {
                super.onPostExecute(result);
                // The task can finish after the screen starts closing; in that case no toast or
                // messages are produced.
                if (isFinishing()) {
                    return;
                }
                if (result == null || result.isEmpty()) {
                    DialogUtil.ToastMsg(TakePicActivity.this, "图片读取失败");
                    return;
                }
                // bitmap is set before the messages are queued, so when the handler runs it
                // already holds the last photo of the batch.
                bitmap = lastPhoto[0];
                for (PhotoSelectorEntity model : result) {
                    // One 105 message is sent per photo, in input order.
                    sendPicMessage(model);
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }

    /**
     * 选中的视频：取缩略图另存，视频不超过 15M
     */
    private void dealVideo(Uri uri) {
        String path = null;
        // file: Uris already carry the path; any other Uri is looked up through the media store's
        // data column.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            DialogUtil.ToastMsg(this, "视频读取失败");
            return;
        }
        // Integer division rounds down to whole megabytes, so a 15.9 MB file gives 15 and passes,
        // while 16 MB is rejected.
        if (new File(path).length() / 1024 / 1024 > MAX_VIDEO_SIZE_M) {
            DialogUtil.ToastMsg(this, "视频大小不能超过15M");
            return;
        }
        // This runs on the main thread, unlike photo processing.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb == null) {
            DialogUtil.ToastMsg(this, "视频读取失败");
            return;
        }
        File thumbFile = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
        // Only the thumbnail is saved as a new file; the video stays at its own path, which goes
        // into the entity.
        BitmapUtil.saveBitmap(thumb, thumbFile);

        // For a video, bitmap holds its thumbnail.
        bitmap = thumb;
        PhotoSelectorEntity model = new PhotoSelectorEntity();
        model.setFilePath(thumbFile.getAbsolutePath());
        model.setVideoPath(path);
        model.setBitmap(ThumbnailUtils.extractThumbnail(thumb, THUMB_SIZE, THUMB_SIZE));
        sendPicMessage(model);
    }

    private void sendPicMessage(PhotoSelectorEntity model) {
        // Without a handler from getPic, results are dropped without notice.
        if (mPicHandler == null) {
            return;
        }
        // The "path" key repeats the model's file path, so handlers can read either one.
        Message msg = mPicHandler.obtainMessage(105);
        Bundle bundle = new Bundle();
        bundle.putString("path", model.getFilePath());
        bundle.putSerializable("model", model);
        msg.setData(bundle);
        mPicHandler.sendMessage(msg);
    }

    /**
     * 浏览已选的第 position 张图片（或视频）
     */
    protected void broswerMedia(int position) {
        ArrayList<MediaPlayEntity> mediaData = new ArrayList<MediaPlayEntity>();
        for (PhotoSelectorEntity e : listPhoto) {
            MediaPlayEntity entity = new MediaPlayEntity();
            // An entry counts as a photo when it has no video path. Both image URLs point at the
            // same local file, which for a video is its saved thumbnail.
            entity.setPhoto(TextUtils.isEmpty(e.getVideoPath()));
            entity.setImageURL("file://" + e.getFilePath());
            entity.setThumbURL("file://" + e.getFilePath());
            entity.setVideoURL(e.getVideoPath());
            mediaData.add(entity);
        }
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtra("mediaData", mediaData);
        // position indexes listPhoto in the order it holds its items.
        intent.putExtra("curPosition", position);
        startActivityNormal(intent);
    }
}

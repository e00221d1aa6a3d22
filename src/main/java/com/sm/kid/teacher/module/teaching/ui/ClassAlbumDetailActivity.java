/*
 * Shows the photos and videos of one class album in a grid and lets the user batch-delete items,
 * delete the album or queue new uploads. It runs in one of two modes. When a "historyModel" extra
 * is present, the album is read from the history endpoint and the editing entry points are hidden.
 * loadData fills the adapter's media list from the server. editCategory, deleteMedia and
 * deleteAlbum each post event 229 on success, and onEventMainThread turns that event into a
 * reload. Picked photos or a picked video come back through onActivityResult and are handed to
 * uploadPhotos. uploadPhotos stores a pending class-circle entry in shared preferences, enqueues
 * the request with UploadDataService and closes the screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.MyGridViewAdapter;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.queue.ui.UploadQueueActivity;
import com.sm.kid.teacher.module.teaching.entity.AlbumBatchDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumCateogryDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumCateogryEditRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumDetail;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumDetailRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumDetailRsp;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumList;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePhoto;
import com.sm.kid.teacher.module.teaching.entity.ClassPhotoUploadParam;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onClick dispatches by view id for the title buttons, the upload-queue badge and the batch-delete
 * bar; per-item selection lives in each MediaPlayEntity's delete flag.
 */
public class ClassAlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Badge container for the upload queue; it is made visible only while the queue reports more
     * than zero tasks, and txtQueue shows that count.
     */
    private View ryQueue;
    private TextView txtQueue;

    @Override
    protected void onResume() {
        super.onResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UploadDataService.getInstance();
    }

    /**
     * Carries the local paths of one picked video into uploadPhotos: thumbUrl is the saved
     * thumbnail file and videoUrl the video file itself.
     */
    private class VideoModel {
        public String thumbUrl;
        public String videoUrl;
    }

    //调用相册选择照片
    private static final int ACTION_PICKER_IMAGE = 241;

    //选择视频
    private static final int REQUEST_VIDEO_CODE = 10;

    /**
     * The adapter's media list is edited in place by loadData, deleteMedia, the select-all toggle
     * and finishBitchDelete, so every change is followed by notifyDataSetChanged.
     */
    private MyGridViewAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;

    //相册
    private ClassAlbumList objAlbum;

    //历史对象
    private HistoryClass mModelHistory;

    /**
     * The layout is set before super.onCreate, so the views it holds can be found by the time
     * initView looks them up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_detail);
        super.onCreate(savedInstanceState);

        // ryQueue and txtQueue are assigned only in initView, so that must have run before this
        // block; the badge is shown here only for a non-empty queue and otherwise keeps its layout
        // visibility.
        if(UploadDataService.getInstance()!=null){
            int qSize = UploadDataService.queryWorkTaskData().size();
            if(qSize>0){
                ryQueue.setVisibility(View.VISIBLE);
                txtQueue.setText(String.valueOf(qSize));
            }
        }

        // The first load shows the loading animation; reloads triggered by event 229 do not.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();

        // A non-null history model switches the screen to history mode, which hides the "more"
        // button, picks the history endpoint in loadData and hides album deletion in the
        // management dialog.
        mModelHistory = (HistoryClass)this.getIntent().getSerializableExtra("historyModel");

        // The "model" extra is required: getAlbumName is called on it directly, so a missing extra
        // throws a NullPointerException here.
        objAlbum = (ClassAlbumList) this.getIntent().getSerializableExtra("model");
        title.setText(objAlbum.getAlbumName());

        right_btn.setText("更多");
        right_btn.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);

        //队列数
        txtQueue = (TextView) findViewById(R.id.txtQueue);
        ryQueue = findViewById(R.id.ryQueue);

        // When the app type is 0 and the album's class id is 0, the "more" button is hidden and
        // the management dialog cannot be opened.
        if(UserSingleton.getInstance().getAppType() == 0 && objAlbum.getClassId() == 0){
            right_btn.setVisibility(View.GONE);
        }

        if(mModelHistory != null){
            right_btn.setVisibility(View.GONE);
        }

        GridView gridView = (GridView) findViewById(R.id.swipe_target);
        // The adapter receives the grid itself as well as the context.
        mAdapter = new MyGridViewAdapter(this, gridView);
        gridView.setAdapter(mAdapter);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // do nothing
            }
        });
    }

    /**
     * Event 229 reloads the album without the animation. Event 3620 carries the upload task count:
     * for example, a count of 3 shows the badge with "3", and a count of 0 hides it.
     */
    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            case 229:
                loadData(false);
                break;
            case 3620:
                FileUploadEventMsg msgModel = (FileUploadEventMsg)msg;
                if(msgModel.getTaskCount()>0){
                    ryQueue.setVisibility(View.VISIBLE);
                    txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
                }else{
                    ryQueue.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param isNeedAnim 是否显示加载动画
     */
    private void loadData(boolean isNeedAnim) {
        // The request depends on the mode. Normal mode takes class and platform from the signed-in
        // user and the date range from the album. History mode takes class, platform and the time
        // range from the history model. The album id is stored as a string and parsed with
        // Long.parseLong, so a non-numeric id throws NumberFormatException before any request is
        // made.
        final ClassAlbumDetailRqt param = new ClassAlbumDetailRqt();

        if(mModelHistory == null) {
            param.setClassId(UserSingleton.getInstance().getClassId());
            param.setPlatformId(UserSingleton.getInstance().getPlatformId());
            param.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));
            param.setDateStart(objAlbum.getDateStart());
            param.setDateEnd(objAlbum.getDateEnd());
        }else {
            param.setClassId(mModelHistory.getClassId());
            param.setPlatformId(mModelHistory.getPlatformId());
            param.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));
            param.setStartTime(mModelHistory.getStartTime());
            param.setEndTime(mModelHistory.getEndTime());
        }

        if (isNeedAnim) {
            showAnimLoading();
        }

        // Unlike the save and delete tasks, which pass this activity, this task is given a null
        // context.
        new AsyncTaskWithProgressT<ClassAlbumDetailRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ClassAlbumDetailRsp doInBackground(Void... params) {
                // The mode is checked again on the background thread to choose between the
                // current-class endpoint and the history endpoint; both return the same response
                // type.
                if(mModelHistory == null){
                    return HttpCommand.genericMethod(ClassAlbumDetailActivity.this,param, "https://service.example/kid4/school/class/getAlbumPhotoList", ClassAlbumDetailRsp.class);
                }else {
                    return HttpCommand.genericMethod(ClassAlbumDetailActivity.this, param, "https://service.example/kid4/school/class/history/albumPhoto", ClassAlbumDetailRsp.class);
                }
            }

            @Override
            protected void onPostExecute(ClassAlbumDetailRsp result) {
                super.onPostExecute(result);
                // Nothing is touched once the activity is finishing, because the result may arrive
                // after the user has left.
                if(!isFinishing()) {
                    // The refresh indicator and the loading animation are cleared whatever the
                    // outcome, so a failed request does not leave a spinner behind.
                    swipeToLoadLayout.setRefreshing(false);
                    dismissAnimStatus();

                    if (result != null && result.isSuc()) {
                        // On success the list is cleared and rebuilt, so a reload replaces the
                        // grid instead of appending to it.
                        mAdapter.getMediaData().clear();
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (ClassAlbumDetail e : result.getData()) {
                                MediaPlayEntity objMedia = new MediaPlayEntity();
                                objMedia.setAlbumId(e.getPhotoId());
                                // Only media type "P" counts as a photo; any other value is
                                // treated as a video. The thumbnail and the image both use the
                                // item's photo URL, and the video URL is kept for playback.
                                objMedia.setPhoto("P".equals(e.getMediaType()));
                                objMedia.setThumbURL(e.getPhotoUrl());
                                objMedia.setImageURL(e.getPhotoUrl());
                                objMedia.setVideoURL(e.getVideoUrl());
                                // Every item starts unselected, so a reload during batch
                                // management drops earlier selections.
                                objMedia.setDelete(false);
                                mAdapter.getMediaData().add(objMedia);
                            }
                            // If the adapter still reports zero items after the loop, the
                            // empty-state message is shown.
                            if (mAdapter.getCount() == 0) {
                                showAnimFailure("暂无数据");
                            }
                        } else {
                            showAnimFailure("该相册还没有上传照片");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // A null result shows the network message only when the grid is already empty,
                    // so items from an earlier load stay visible. A non-null but unsuccessful
                    // response leaves the grid as it was.
                    if (result == null && mAdapter.getCount() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * Id 0 builds the album-management dialog that right_btn opens through showDialog(0); every
     * other id goes to the superclass. Android creates a managed dialog once and reuses it
     * afterwards, so the history-mode check at the end runs only on first creation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == 0) {
            dialog = new Dialog(this, R.style.customDialog);
            dialog.setContentView(R.layout.dialog_choose_photo);

            ((TextView)dialog.findViewById(R.id.txtHead)).setText("相册管理");
            ((TextView)dialog.findViewById(R.id.txtManager)).setText("批量管理");

            ((TextView) dialog.findViewById(R.id.txtRename)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.txtImport)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.txtImportVideo)).setVisibility(View.GONE);
            // The rename and import entries are hidden along with these separators, so the dialog
            // shows only batch management, album deletion and cancel.
            dialog.findViewById(R.id.view1).setVisibility(View.GONE);
            dialog.findViewById(R.id.view2).setVisibility(View.GONE);
            dialog.findViewById(R.id.view3).setVisibility(View.GONE);
            dialog.findViewById(R.id.view4).setVisibility(View.GONE);

            // The dialog is copied into a final local so the anonymous listener can capture it.
            // The listener dismisses the dialog before acting on the tapped entry.
            final Dialog finalDialog = dialog;
            View.OnClickListener click = new View.OnClickListener() {
                public void onClick(View v) {
                    finalDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.txtImport:
                            Intent intent = new Intent(ClassAlbumDetailActivity.this, PhotoSelectorActivity.class);
                            //选择照片个数限制
                            intent.putExtra("limitCount", 50);
                            startActivityForResult(intent, ACTION_PICKER_IMAGE);
                            break;

                        case R.id.txtImportVideo:
                            //导入视频
                            DialogUtil.AlertDialogMsg(ClassAlbumDetailActivity.this)
                                    .setTitle("导入手机中保存的视频(MP4)")
                                    .setNegativeButton("现在导入视频", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intentVideo = new Intent(
                                                    Intent.ACTION_PICK,
                                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                            // The system picker opens over the external video
                                            // collection, and its result is handled under
                                            // REQUEST_VIDEO_CODE.
                                            startActivityForResult(intentVideo, REQUEST_VIDEO_CODE);
                                        }
                                    }).setPositiveButton("找不到指定视频", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    DialogUtil.AlertDialogMsg(ClassAlbumDetailActivity.this).setTitle(
                                            "如果找不到，可以把视频转移到内存卡目录../mybaby/video/")
                                            .setNegativeButton("确定", null).show();
                                }
                            }).show();
                            break;

                        case R.id.txtRename:
                            // The edit dialog starts with the current album name; an empty entry
                            // is rejected with a toast and editCategory is not called.
                            DialogUtil.showDialog_Edit(
                                    ClassAlbumDetailActivity.this, "更改相片",
                                    objAlbum.getAlbumName(), new DialogUtil.onDialogDismissListener() {
                                        @Override
                                        public void onEditComplete(String text) {
                                            if (TextUtils.isEmpty(text)) {
                                                DialogUtil.ToastMsg(ClassAlbumDetailActivity.this, "相片名称不能为空!");
                                                return;
                                            }
                                            editCategory(text);
                                        }
                                    });
                            break;

                        // Batch management turns on the adapter's edit state and shows the delete
                        // bar; finishBitchDelete reverses both.
                        case R.id.txtManager:
                            mAdapter.setEditState(true);
                            mAdapter.notifyDataSetChanged();

                            findViewById(R.id.lyDelete).setVisibility(View.VISIBLE);
                            break;

                        // Album deletion runs only after the user confirms in a second dialog.
                        case R.id.txtAlbumDelete: //删除相册
                            DialogUtil.showDialog_Confirm(ClassAlbumDetailActivity.this, "该相册删除后，无法恢复，是否确定？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            deleteAlbum();
                                        }
                                    }, null);
                            break;

                        case R.id.txtCancel:
                            finalDialog.dismiss();
                            break;
                    }
                }
            };
            dialog.findViewById(R.id.txtImport).setOnClickListener(click);
            dialog.findViewById(R.id.txtImportVideo).setOnClickListener(click);
            dialog.findViewById(R.id.txtRename).setOnClickListener(click);
            dialog.findViewById(R.id.txtCancel).setOnClickListener(click);
            dialog.findViewById(R.id.txtManager).setOnClickListener(click);
            dialog.findViewById(R.id.txtAlbumDelete).setOnClickListener(click);

            // In history mode the album-delete entry is hidden, leaving batch management and
            // cancel.
            if(mModelHistory != null){
                dialog.findViewById(R.id.txtAlbumDelete).setVisibility(View.GONE);
            }

            return dialog;
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * 编辑类别
     *
     * @param name 相册名称
     */
    private void editCategory(String name) {
        final TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        final ClassAlbumCateogryEditRqt param = new ClassAlbumCateogryEditRqt();
        param.setClassId(user.getQueryClassId());
        param.setPlatformId(user.getPlatformId());
        param.setAlbumName(name);
        param.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));
        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ClassAlbumDetailActivity.this, param, "https://service.example/kid4/school/class/saveAlbum", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if(!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(229);
                        EventBus.getDefault().post(msgModel);

                        finish();
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 批量删除
     */
    private void deleteMedia() {
        final AlbumBatchDeleteRqt param = new AlbumBatchDeleteRqt();
        param.setPhotoCount(0);
        param.setVideoCount(0);

        StringBuilder sbURLs = new StringBuilder();
        // The selected entities are kept so that the same objects can be taken out of the adapter
        // once the server confirms the deletion.
        final ArrayList<MediaPlayEntity> listDeleted = new ArrayList<>();
        for (MediaPlayEntity e : mAdapter.getMediaData()) {
            if (e.isDelete()) {
                sbURLs.append(e.getImageURL() + ",");
                if (e.isPhoto()) {
                    param.setPhotoCount(param.getPhotoCount() + 1);
                } else {
                    param.setVideoCount(param.getVideoCount() + 1);
                }
                listDeleted.add(e);
            }
        }

        // An empty builder means nothing is selected, so a toast is shown and no request is sent.
        if (sbURLs.length() == 0) {
            DialogUtil.ToastMsg(ClassAlbumDetailActivity.this, "先选择相片，再进行删除!");
            return;
        }

        //参数
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        param.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));
        param.setClassId(user.getQueryClassId());
        param.setPlatformId(user.getPlatformId());
        param.setMediaIdList("");
        // The trailing comma is cut off; the builder cannot be empty here because of the check
        // above.
        param.setMediaUrlList(sbURLs.substring(0, sbURLs.length() - 1));

        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ClassAlbumDetailActivity.this,param, "https://service.example/kid4/school/class/delMedia", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if(!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(229);
                        EventBus.getDefault().post(msgModel);

                        // The deleted items are removed locally right away, even though event 229
                        // also triggers a full reload.
                        mAdapter.getMediaData().removeAll(listDeleted);
                        mAdapter.notifyDataSetChanged();
                        DialogUtil.ToastMsg(ClassAlbumDetailActivity.this, "批量删除完成!");

                        // After a successful batch delete, edit mode is left and all remaining
                        // flags are cleared.
                        finishBitchDelete();
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 删除相册
     */
    private void deleteAlbum() {
        // Deletion uses the query class id and the album id. On success it posts event 229, shows
        // a toast and closes the screen, because the album no longer exists.
        final ClassAlbumCateogryDeleteRqt rqt = new ClassAlbumCateogryDeleteRqt();
        rqt.setClassId(UserSingleton.getInstance().getQueryClassId());
        rqt.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(
                        ClassAlbumDetailActivity.this,
                        rqt,
                        "https://service.example/kid4/school/class/delAlbum",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if(!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(229);
                        EventBus.getDefault().post(msgModel);

                        DialogUtil.ToastMsg(ClassAlbumDetailActivity.this, "相册删除完成!");
                        finish();
                    }
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSelectAll:
                final ImageView imgSelectStatus = (ImageView) findViewById(R.id.imgSelectStatus);
                TextView txtSelectStatus = (TextView) findViewById(R.id.txtSelectStatus);

                // The label text is the only record of the toggle state. Reading "全选" selects
                // every item and switches the label to "反选"; any other text clears every item and
                // switches back.
                if ("全选".equals(txtSelectStatus.getText().toString())) {
                    for (MediaPlayEntity entity : mAdapter.getMediaData()) {
                        entity.setDelete(true);
                    }
                    imgSelectStatus.setBackgroundResource(R.drawable.cb_checked);
                    txtSelectStatus.setText("反选");
                } else {
                    for (MediaPlayEntity e : mAdapter.getMediaData()) {
                        e.setDelete(false);
                    }
                    imgSelectStatus.setBackgroundResource(R.drawable.cb_uncheck);
                    txtSelectStatus.setText("全选");
                }
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.txtDelete:
                // The confirmation dialog has no message, and deleteMedia runs only when the user
                // confirms.
                DialogUtil.showDialog_Confirm(this, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteMedia();
                    }
                }, null);

                break;
            case R.id.txtQuit:
                finishBitchDelete();
                break;
            case R.id.back:
                finish();
                break;

            case R.id.ryQueue:
                // Opens the upload queue screen whose task count the badge shows.
                startActivity(UploadQueueActivity.class);
                break;

            case R.id.right_btn:
                // Opens the management dialog that onCreateDialog builds for id 0.
                showDialog(0);
                break;
        }
    }

    /**
     * Leaves batch-management mode by clearing every delete flag, turning off the adapter's edit
     * state and hiding the delete bar; it runs on quit and after a successful batch delete.
     */
    private void finishBitchDelete(){
        for (MediaPlayEntity e : mAdapter.getMediaData()) {
            e.setDelete(false);
        }
        mAdapter.setEditState(false);
        mAdapter.notifyDataSetChanged();

        findViewById(R.id.lyDelete).setVisibility(View.GONE);
    }

    //===========================================相册上传=========================================
    /**
     * 上传图片
     */
    private void uploadPhotos(List<String> photos, VideoModel video) {
        // Exactly one of photos and video is passed. The media type becomes "P" for photos and "V"
        // for a video, and a video takes precedence if both were given. For photos, urlPhoto holds
        // the local paths joined with commas, so ["/x/a", "/x/b"] gives "/x/a,/x/b". For a video,
        // urlPhoto holds the thumbnail path and urlVideo the video path.
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        final ClassPhotoUploadParam rqt = new ClassPhotoUploadParam();
        rqt.setClassId(user.getQueryClassId());
        rqt.setPlatformId(user.getPlatformId());
        rqt.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));

        rqt.setUrlPhoto("");
        rqt.setUrlVideo("");
        rqt.setComment("");

        rqt.setAlbumName(objAlbum.getAlbumName());
        // The editor name is the user's real name followed by "老师".
        rqt.setEditorName(UserSingleton.getInstance().getRealName() + "老师");

        rqt.setPhotos(photos);

        if(photos != null){
            rqt.setMediaType("P");
            StringBuilder sbText = new StringBuilder();
            for (String e : photos) {
                sbText.append(e + ",");
            }

            if (sbText.length() > 0) {
                rqt.setUrlPhoto(sbText.substring(0, sbText.length() - 1));
            }
        }

        if(video != null){
            rqt.setMediaType("V");
            rqt.setUrlPhoto(video.thumbUrl);
            rqt.setUrlVideo(video.videoUrl);
        }

        //上传封装对象
        PrepareUploadFile puModel = new PrepareUploadFile();
        // The upload runs later as a queued POST task instead of an immediate request.
        puModel.setMethodType(HttpExcutor.MethodType.POST);

        //唯一标识
        puModel.setPrimaryKey(UUIDUtil.createUUID());

        puModel.setRequest(rqt);
        puModel.setTaskCreateTime(System.currentTimeMillis());
        puModel.setUrl("https://service.example/kid4/school/class/uploadMedia");

        //生成班级圈
        ClassCircleIndex ccModel = new ClassCircleIndex();
        // A local placeholder post is marked as still sending and tagged "classAlbum", so it can
        // be shown before the upload finishes.
        ccModel.setSending(true);
        ccModel.setLocalUserId(UserSingleton.getInstance().getUserId());
        ccModel.setLocalClassIds(String.valueOf(UserSingleton.getInstance().getQueryClassId()));

        ccModel.setCreatedTime(System.currentTimeMillis());
        ccModel.setHeadImgUrl(UserSingleton.getInstance().getPortraitUrl());

        ccModel.setArticleId(puModel.getPrimaryKey());
        ccModel.setArticlePlace(null);
        ccModel.setEditorId(UserSingleton.getInstance().getUserId());
        ccModel.setEditorName("我");

        ccModel.setVoiceUrl(null);

        //在班级圈打标识
        ccModel.setMsgType("classAlbum");
        ccModel.setPhotoList(new ArrayList<ClassCirclePhoto>());

        // The type is "P" only when photos is non-null, so photos.size() is defined here; for
        // example, three photos give "我添加了3张相片".
        if("P".equals(rqt.getMediaType())){
            ccModel.setArticleContent("我添加了"+photos.size()+"张相片");
        }else{
            ccModel.setArticleContent("我添加了1个视频");
        }

        // Local files get a "file:/" prefix to mark them as on-device images. For a video, only
        // the thumbnail is prefixed and the original URL is the raw video path.
        if (photos != null) {
            for (String e : photos) {
                ClassCirclePhoto tmpModel = new ClassCirclePhoto();
                tmpModel.setImageOriginalType(rqt.getMediaType());

                //本地生成的图片用特殊的标识file:
                tmpModel.setImageThumbailUrl("file:/" + e);
                tmpModel.setImageOriginalUrl("file:/" + e);

                ccModel.getPhotoList().add(tmpModel);
            }
        }else{
            ClassCirclePhoto tmpModel = new ClassCirclePhoto();
            tmpModel.setImageOriginalType(rqt.getMediaType());

            //本地生成的图片用特殊的标识file:
            tmpModel.setImageThumbailUrl("file:/" + video.thumbUrl);
            tmpModel.setImageOriginalUrl(video.videoUrl);

            ccModel.getPhotoList().add(tmpModel);
        }
        ccModel.setPostData(new HashMap<String, String>());
        // The total is the number of placeholder entries, which is the photo count or 1 for a
        // video, and it is stored next to the album name.
        ccModel.getPostData().put("total", String.valueOf(ccModel.getPhotoList().size()));
        ccModel.getPostData().put("name", rqt.getAlbumName());
        ccModel.setMsgId("");

        // The pending class-circle list is read, extended and written back under
        // REMARK_CLASSCIRCLE; a null read on first use starts a new list.
        ArrayList<ClassCircleIndex> listClassCircle = (ArrayList) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE);
        if (listClassCircle == null) {
            listClassCircle = new ArrayList<>();
        }
        listClassCircle.add(ccModel);
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);
        // The task is enqueued only when the service instance exists; the placeholder is saved
        // either way.
        if(UploadDataService.getInstance()!=null){
            UploadDataService.getInstance().enQueue(puModel);
        }

        //事件通知
        final BaseEventMsg msgSender = new BaseEventMsg();
        // Event 3621 is posted after enqueueing. The user then gets a toast and the screen closes
        // without waiting for the upload.
        msgSender.setMsgId(3621);
        EventBus.getDefault().post(msgSender);

        DialogUtil.ToastMsg(ClassAlbumDetailActivity.this, "消息稍后自动上传");
        finish();
    }

    //=======================================相册上传相册=========================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

        //相册选择后的照片
        if ((requestCode == ACTION_PICKER_IMAGE) && resultCode == RESULT_OK && imageReturnIntent != null && imageReturnIntent.getExtras() != null) {
            final List<PhotoModel> photos = (List<PhotoModel>) imageReturnIntent.getExtras().getSerializable("photos");
            // An empty or missing selection shows a toast and stops.
            if (photos == null || photos.isEmpty()) {
                DialogUtil.ToastMsg(ClassAlbumDetailActivity.this, "您还没有选择相片!");
                return;
            }

            new AsyncTaskWithProgressT<List<PhotoSelectorEntity>>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据保存中，请等待...");
                }

                @Override
                protected List<PhotoSelectorEntity> doInBackground(Void... arg0) {
                    List<PhotoSelectorEntity> data = new ArrayList<>();

                    // On the background thread, each photo is decoded, rotated by
                    // BitmapUtil.reviewPicRotate, scaled by ImageUtil.imageZoom4One and saved
                    // under a new UUID file name in FILE_IMAGE_PATH, so the upload uses these
                    // copies rather than the original files.
                    for (PhotoModel photo : photos) {
                        Bitmap bitmap = BitmapFactory.decodeFile(photo.getOriginalPath());
                        bitmap = ImageUtil.imageZoom4One(BitmapUtil.reviewPicRotate(bitmap, photo.getOriginalPath()));
                        String strSavePath = FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID();
                        BitmapUtil.saveBitmap(bitmap, new File(strSavePath));

                        PhotoSelectorEntity model = new PhotoSelectorEntity();
                        model.setFilePath(strSavePath);
                        data.add(model);
                    }

                    return data;
                }

                @Override
                protected void onPostExecute(List<PhotoSelectorEntity> result) {
                    super.onPostExecute(result);
                    // The saved paths are collected in order and uploaded only after the user
                    // confirms.
                    final List<String> photoData = new ArrayList<>();
                    for (PhotoSelectorEntity e: result) {
                        photoData.add(e.getFilePath());
                    }
                    DialogUtil.showDialog_Confirm(ClassAlbumDetailActivity.this, "确定上传相片吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadPhotos(photoData, null);
                        }
                    }, null);
                }
            }.setContext(this).setCancelable(false).executeImmediately();


        }

        //视频
        if (requestCode == REQUEST_VIDEO_CODE && resultCode == RESULT_OK) {
            // The picked video's content URI is queried; the file path comes from the "_data"
            // column and the id from "_id".
            Uri uri = imageReturnIntent.getData();
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = null;
            try {
                // 获取游标
                cursor = cr.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow("_data"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    long videoId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("_id"));
                    Bitmap bitmap = null;

                    try {
                        // The thumbnail is first requested from MediaStore; if that throws, one is
                        // built from the file path with ThumbnailUtils.
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr,
                                videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                    }
                    // The thumbnail is written to a new UUID file name, and that path becomes the
                    // video's thumbUrl.
                    final String thumbURL = FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID();
                    BitmapUtil.saveBitmap(bitmap, new File(thumbURL));

                    if (TextUtils.isEmpty(thumbURL) || TextUtils.isEmpty(path)) {
                        DialogUtil.ToastMsg(this, "系统异常");
                        return;
                    }

                    // The size check uses integer division. A 16,672,358-byte file gives 16,281 KB
                    // and then 15 MB, so it is accepted; a 16,777,216-byte file gives 16 and is
                    // rejected, so anything under 16 MiB passes.
                    if (new File(path).length() / 1024 / 1024 <= 15) {
                        final String finalPath = path;

                        DialogUtil.showDialog_Confirm(ClassAlbumDetailActivity.this, "确定上传视频吗(MP4)?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //上传视频
                                VideoModel model = new VideoModel();
                                model.thumbUrl = thumbURL;
                                model.videoUrl = finalPath;

                                // The video is passed as the only media, with a null photo list,
                                // which makes uploadPhotos use type "V".
                                uploadPhotos(null, model);
                            }
                        }, null);

                    } else {
                        DialogUtil.ToastMsg(this, "视频大小不能超过15M");
                    }
                }
            } catch (Exception e) {
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // after the "系统异常" toast.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}

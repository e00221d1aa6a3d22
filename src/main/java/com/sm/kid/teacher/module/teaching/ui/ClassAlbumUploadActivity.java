/*
 * Lets a teacher pick photos or videos, name an album and choose target classes, then hands the
 * upload to a background queue instead of sending it straight away. initView seeds the class list
 * and wires the photo grid, onClick checks the form, and the class picker's answer flows back
 * through onActivityResult into mListClass. commitData turns the chosen files into an
 * AlbumUploadRqt wrapped in a PrepareUploadFile, saves a matching ClassCircleIndex placeholder to
 * shared preferences under the same UUID, queues the task, posts an EventBus message and closes
 * the screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseMediaModel;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.ui.BasePhotoBatchActivity;
import com.sm.kid.teacher.common.ui.TakePicActivity;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.entity.AlbumUploadRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePhoto;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassAlbumUploadActivity extends BasePhotoBatchActivity{

    private TextView txtAlbumName, txtClassName;
    private View imgArrow4Master;
    /**
     * Classes the album targets. It is seeded in initView, replaced wholesale by the picker
     * result, and joined into the comma-separated classIds in commitData.
     */
    private ArrayList<PlatformClass> mListClass;

    @Override
    protected void onResume() {
        super.onResume();
        if(UploadDataService.getInstance()!=null) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(UploadDataService.getInstance()!=null) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that view lookups made during the superclass
        // setup, such as those in initView, can find their views.
        setContentView(R.layout.activity_album_upload);
        super.onCreate(savedInstanceState);

        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("传相片");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("上传");

        txtAlbumName = (TextView) findViewById(R.id.txtAlbumName);
        imgArrow4Master = findViewById(R.id.imgArrow4Master);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        mListClass = new ArrayList<>();
        // App type 0 locks the album to the master class: its name is shown, the picker arrow is
        // hidden, and onClick ignores lyMoreClass, so mListClass keeps this single entry.
        if(UserSingleton.getInstance().getAppType() == 0){
            txtClassName.setText(UserSingleton.getInstance().getClassName4Master());
            imgArrow4Master.setVisibility(View.INVISIBLE);

            PlatformClass model = new PlatformClass();
            model.setClassId(UserSingleton.getInstance().getClassId4Master());
            model.setClassName(UserSingleton.getInstance().getClassName4Master());
            mListClass.add(model);
        }else{
            // Other app types preselect the class currently being queried. A query class id of 0
            // leaves the list empty and the label untouched until the picker returns.
            if(UserSingleton.getInstance().getQueryClassId() != 0) {
                txtClassName.setText(UserSingleton.getInstance().getQueryClassName());

                PlatformClass model = new PlatformClass();
                model.setClassId(UserSingleton.getInstance().getQueryClassId());
                model.setClassName(UserSingleton.getInstance().getQueryClassName());
                mListClass.add(model);
            }
        }

        GridView photoGridView = (GridView) findViewById(R.id.gridView);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The adapter's last cell is the add tile. Tapping it opens the photo picker, and
                // any other position previews the media at that index.
                if (position == photoAdapter.getCount() - 1) {
                    addPhoto(TakePicActivity.PhotoTargetType.ABLUM);
                } else {
                    broswerMedia(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.right_btn) {
            hideSoftKeyboard();
            // A count of 1 means only the add tile is in the grid, so no media has been chosen
            // yet.
            if (photoAdapter.getCount() == 1) {
                DialogUtil.ToastMsg(this, "您还没有选择相片!");
                return;
            }
            if (txtAlbumName.getText().toString().trim().length() == 0) {
                DialogUtil.ToastMsg(this, "请输入相册名称!");
                return;
            }
            // The trimmed name must be 2 to 10 characters inclusive, and the empty case gets its
            // own message first. For example "  ab " trims to 2 and passes, while an 11-character
            // name is rejected.
            if (txtAlbumName.getText().toString().trim().length() > 10
                    || txtAlbumName.getText().toString().trim().length() < 2) {
                DialogUtil.ToastMsg(this, "相册名称字数在2到10个字");
                return;
            }
            StringBuilder sb = new StringBuilder();
            for(PlatformClass model : mListClass){
                sb.append(model.getClassId()).append(",");
            }

            commitData();
        }else if (v.getId() == R.id.lyMoreClass){
            // Class choice is fixed for app type 0, so the picker is never opened.
            if(UserSingleton.getInstance().getAppType() == 0) return;
            Intent intent = new Intent(this, ClassSelectorActivity.class);
            intent.putExtra("KEY_MUTIL_CHOICE", true);
            // The current selection goes along under KEY_CLASS_ID_LIST. Request code 190 must
            // match the check in onActivityResult.
            intent.putExtra("KEY_CLASS_ID_LIST", mListClass);
            startActivityForResultNormal(intent, 190);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 190) {
            // The returned list replaces mListClass outright rather than merging into it. A
            // non-empty result shows only the first class name plus a suffix, and an empty result
            // clears the label.
            mListClass = (ArrayList<PlatformClass>) data.getSerializableExtra("model");
            if(mListClass.size()>0){
                txtClassName.setText(mListClass.get(0).getClassName() + "等");
            }else{
                txtClassName.setText("");
            }
        }
    }

    private void commitData(){
        // The loop leaves a trailing comma, e.g. ids 12 and 34 give "12,34,", and removeSuffix is
        // handed a count of 1 for that last character.
        StringBuilder sb = new StringBuilder();
        for(PlatformClass model : mListClass){
            sb.append(model.getClassId()).append(",");
        }
        String classIds = StringBLLUtil.removeSuffix(sb.toString(), 1);
        final ArrayList<BaseMediaModel> photoData = new ArrayList<>();
        if (getListPhoto().size() > 0) {
            for (PhotoSelectorEntity item : getListPhoto()) {
                File fileImage = new File(item.getFilePath());
                File fileVideo = null;
                // Every entry has an image path, and a non-empty video path marks it as a video.
                if (!TextUtils.isEmpty(item.getVideoPath())) {
                    fileVideo = new File(item.getVideoPath());
                }

                String downImageURL = fileImage.getAbsolutePath();
                String downVideoURL;
                File fileCalculate;
                String mediaType;

                // Videos send the video file as the original and the image as the thumbnail with
                // type V. Photos use the same image path for both with type P.
                if (fileVideo != null) {
                    downVideoURL = fileVideo.getAbsolutePath();
                    mediaType = "V";
                    fileCalculate = fileVideo;
                } else {
                    downVideoURL = downImageURL;
                    mediaType = "P";
                    fileCalculate = fileImage;
                }

                BaseMediaModel photoItem = new BaseMediaModel();
                // Size is in whole kilobytes, by integer division on the file that is actually
                // sent. 2,560,000 bytes gives 2500, anything under 1024 bytes gives 0, and
                // File.length() is 0 for a missing file.
                photoItem.setSize(fileCalculate.length() / 1024);
                photoItem.setType(mediaType);
                photoItem.setOriginalUrl(downVideoURL);
                photoItem.setThumbnailUrl(downImageURL);
                photoData.add(photoItem);
            }
        }

        final AlbumUploadRqt rqt = new AlbumUploadRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setAlbumName(txtAlbumName.getText().toString().trim());
        rqt.setEditorName(UserSingleton.getInstance().getRealName()+"老师");
        // App type 0 sends the user's class id. Every other app type sends 0.
        if(UserSingleton.getInstance().getAppType() == 0){
            rqt.setClassId(UserSingleton.getInstance().getClassId());
        }else{
            rqt.setClassId(0L);
        }
        rqt.setMedia(photoData);

        PrepareUploadFile puModel = new PrepareUploadFile();
        puModel.setMethodType(HttpExcutor.MethodType.POST);
        // This UUID is reused below as the placeholder's article id, tying the queued task to its
        // local feed entry.
        puModel.setPrimaryKey(UUIDUtil.createUUID());
        puModel.setRequest(rqt);
        puModel.setTaskCreateTime(System.currentTimeMillis());
        puModel.setUrl("https://api.kidschool.example/kid4/school/class/createAndUploadMedia");

        ClassCircleIndex ccModel = new ClassCircleIndex();
        // Builds a local feed entry marked as sending, so the album can be listed before the
        // server has it. classIds fills both the local and the server class id fields.
        ccModel.setSending(true);
        ccModel.setLocalUserId(UserSingleton.getInstance().getUserId());
        ccModel.setLocalClassIds(classIds);
        ccModel.setClassIds(classIds);

        ccModel.setCreatedTime(System.currentTimeMillis());
        ccModel.setHeadImgUrl(UserSingleton.getInstance().getPortraitUrl());
        ccModel.setArticleId(puModel.getPrimaryKey());
        ccModel.setArticleContent("我添加了"+photoData.size()+"张相片");
        ccModel.setArticlePlace(null);
        ccModel.setEditorId(UserSingleton.getInstance().getUserId());
        ccModel.setEditorName(rqt.getEditorName());
        ccModel.setVoiceUrl(null);
        ccModel.setMsgType("classAlbum");
        ccModel.setPhotoList(new ArrayList<ClassCirclePhoto>());
        if (photoData.size() > 0) {
            for(BaseMediaModel item:photoData) {
                ClassCirclePhoto tmpModel = new ClassCirclePhoto();
                tmpModel.setImageOriginalType(item.getType());
                // Thumbnails and photo originals get a file:/ prefix on their absolute path. Video
                // originals keep the bare path.
                tmpModel.setImageThumbailUrl("file:/"+item.getThumbnailUrl());
                if("P".equals(item.getType())){
                    tmpModel.setImageOriginalUrl("file:/"+item.getOriginalUrl());
                }else {
                    tmpModel.setImageOriginalUrl(item.getOriginalUrl());
                }
                ccModel.getPhotoList().add(tmpModel);
            }
        }
        ccModel.setPostData(new HashMap<String, String>());
        // total is the number of local photo entries, which equals the number of selected media.
        ccModel.getPostData().put("total",String.valueOf(ccModel.getPhotoList().size()));
        ccModel.getPostData().put("name",rqt.getAlbumName());
        ccModel.setMsgId("");

        // Read-modify-write of the pending list under REMARK_CLASSCIRCLE. A missing entry reads as
        // null and starts a new list, and the whole list is written back with this entry appended.
        ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE);
        if(listClassCircle == null) listClassCircle = new ArrayList<>();
        listClassCircle.add(ccModel);
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);

        // The task is queued only when the upload service has an instance. The placeholder above
        // is saved either way.
        if(UploadDataService.getInstance() != null) {
            UploadDataService.getInstance().enQueue(puModel);
        }

        BaseEventMsg msgSender = new BaseEventMsg();
        // Subscribers handling message id 3621 are told after the entry is saved and the task
        // queued.
        msgSender.setMsgId(3621);
        EventBus.getDefault().post(msgSender);

        // The screen closes at once, and the upload itself happens later from the queue.
        DialogUtil.ToastMsg(this, "消息稍后自动上传");
        finish();
    }
}

/*
 * Collects photos or videos and target classes, then queues an album upload and saves a local feed
 * placeholder, the same way as ClassAlbumUploadActivity. The one difference is that the album-name
 * row is hidden and its checks are left out, so the only submit check is that media was chosen.
 * initView seeds classes and wires the grid, the class picker answers through onActivityResult,
 * and commitData builds the request, the placeholder, the queue task and the EventBus notice
 * before finishing.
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

public class ClassAlbumUploadDefaultActivity extends BasePhotoBatchActivity{

    private TextView txtAlbumName, txtClassName;
    private View imgArrow4Master;
    /**
     * Target classes. They are seeded from UserSingleton in initView, replaced by the picker's
     * list in onActivityResult, and joined into the classIds string used by commitData.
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
        // Content must be set before the superclass onCreate runs, so any view lookups it
        // triggers, such as in initView, have a layout to search.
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

        // The album-name row is hidden on this screen, so commitData sends whatever txtAlbumName
        // holds after trimming.
        findViewById(R.id.ll_photoName).setVisibility(View.GONE);

        txtAlbumName = (TextView) findViewById(R.id.txtAlbumName);
        imgArrow4Master = findViewById(R.id.imgArrow4Master);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        mListClass = new ArrayList<>();
        // App type 0 fixes the target to the master class. The arrow is hidden and lyMoreClass
        // taps are ignored in onClick.
        if(UserSingleton.getInstance().getAppType() == 0){
            txtClassName.setText(UserSingleton.getInstance().getClassName4Master());
            imgArrow4Master.setVisibility(View.INVISIBLE);

            PlatformClass model = new PlatformClass();
            model.setClassId(UserSingleton.getInstance().getClassId4Master());
            model.setClassName(UserSingleton.getInstance().getClassName4Master());
            mListClass.add(model);
        }else{
            // Otherwise the currently queried class is preselected when its id is not 0. If it is
            // 0, the list stays empty until the picker returns.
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
                // The last grid cell is the add tile and opens the picker. Earlier cells preview
                // the media at their index.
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
            // Only the add tile is present when the count is 1, so nothing would be uploaded.
            if (photoAdapter.getCount() == 1) {
                DialogUtil.ToastMsg(this, "您还没有选择相片!");
                return;
            }

            StringBuilder sb = new StringBuilder();
            for(PlatformClass model : mListClass){
                sb.append(model.getClassId()).append(",");
            }

            commitData();
        }else if (v.getId() == R.id.lyMoreClass){
            // With app type 0 the class is fixed, so the selector is not launched.
            if(UserSingleton.getInstance().getAppType() == 0) return;
            Intent intent = new Intent(this, ClassSelectorActivity.class);
            intent.putExtra("KEY_MUTIL_CHOICE", true);
            intent.putExtra("KEY_CLASS_ID_LIST", mListClass);
            // Request code 190 here pairs with the same check in onActivityResult.
            startActivityForResultNormal(intent, 190);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 190) {
            // The picker's list fully replaces the selection. When it is non-empty the label shows
            // the first class name with a suffix, and when it is empty the label is cleared.
            mListClass = (ArrayList<PlatformClass>) data.getSerializableExtra("model");
            if(mListClass.size()>0){
                txtClassName.setText(mListClass.get(0).getClassName() + "等");
            }else{
                txtClassName.setText("");
            }
        }
    }

    private void commitData(){
        // Ids 12 and 34 build "12,34,", and removeSuffix is then called with 1 for the trailing
        // comma.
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
                // An empty or null video path means a photo. Any other value makes the entry a
                // video whose thumbnail is the image file.
                if (!TextUtils.isEmpty(item.getVideoPath())) {
                    fileVideo = new File(item.getVideoPath());
                }

                String downImageURL = fileImage.getAbsolutePath();
                String downVideoURL;
                File fileCalculate;
                String mediaType;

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
                // Kilobytes by integer division on the uploaded file: 1,536,000 bytes gives 1500,
                // and a file under 1024 bytes reports 0.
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
        // Only app type 0 puts a real class id on the request. All others send 0.
        if(UserSingleton.getInstance().getAppType() == 0){
            rqt.setClassId(UserSingleton.getInstance().getClassId());
        }else{
            rqt.setClassId(0L);
        }
        rqt.setMedia(photoData);

        PrepareUploadFile puModel = new PrepareUploadFile();
        puModel.setMethodType(HttpExcutor.MethodType.POST);
        // The same key becomes the placeholder's article id below, linking the queued task to its
        // feed entry.
        puModel.setPrimaryKey(UUIDUtil.createUUID());
        puModel.setRequest(rqt);
        puModel.setTaskCreateTime(System.currentTimeMillis());
        puModel.setUrl("https://api.kidschool.example/kid4/school/class/createAndUploadMedia");

        ClassCircleIndex ccModel = new ClassCircleIndex();
        // The placeholder is flagged as sending and stores classIds as both the local and the
        // server class ids.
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
                // Thumbnails, and originals of type P, are turned into file:/ paths. A video
                // original stays a plain absolute path.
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
        // postData carries the media count and the album name, which may be blank here because the
        // name row is hidden.
        ccModel.getPostData().put("total",String.valueOf(ccModel.getPhotoList().size()));
        ccModel.getPostData().put("name",rqt.getAlbumName());
        ccModel.setMsgId("");

        // Appends to the stored pending list. A null read starts a fresh list, and the full list
        // is saved back.
        ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE);
        if(listClassCircle == null) listClassCircle = new ArrayList<>();
        listClassCircle.add(ccModel);
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);

        // Queueing needs a live service instance. Without one no task is added, though the
        // placeholder was already stored.
        if(UploadDataService.getInstance() != null) {
            UploadDataService.getInstance().enQueue(puModel);
        }

        BaseEventMsg msgSender = new BaseEventMsg();
        // Posts message id 3621 on the default EventBus once the data is stored.
        msgSender.setMsgId(3621);
        EventBus.getDefault().post(msgSender);

        // Finishes right after queueing, and the upload runs later in the background.
        DialogUtil.ToastMsg(this, "消息稍后自动上传");
        finish();
    }
}

/*
 * Shows and edits the current user's profile, made up of portrait, nickname and mobile. loadData
 * fills the screen from the server. The right button's text acts as the mode flag: in edit mode
 * the nickname is editable and tapping the portrait starts picture capture. Capture is followed by
 * a square crop, and the crop's output path is kept in strLocalImgHeader. On save, commit uploads
 * that image if there is one, saves the profile, copies the result into UserSingleton, posts an
 * EventBus message and closes the screen.
 */
package com.sm.kid.teacher.module.more.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.task.QiNiuUploadTask;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.ui.TakePicActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.view.crop.Crop;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.more.entity.UserPrivateInfo;
import com.sm.kid.teacher.module.more.entity.UserPrivateInfoRes;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Function: 个人信息
 *
 */
public class PrivateInfoActivity extends TakePicActivity {
  /**
   * A placeholder is created in initView so commit always has a UserPrivateInfo to fill, even if
   * loading failed; a successful load replaces it.
   */
  private UserPrivateInfoRes mModel = null;
  private ImageView imgHeader;
  private EditText txtNickname, txtMobile;
  /**
   * strImgHeader holds the server portrait URL; strLocalImgHeader is the cropped file path set
   * only by handleCrop, and a non-empty value makes commit upload it.
   */
  private String strImgHeader = null,strLocalImgHeader=null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_privateinfo);
    super.onCreate(savedInstanceState);

    // Touching the wrapper layout dismisses the keyboard through the base class's mDismissKeyBoard
    // listener.
    findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    loadData();
  }

  @Override
  public void initView() {
    super.initView();
    back.setVisibility(View.VISIBLE);
    title = (TextView) findViewById(R.id.title);
    title.setText("个人信息");

    right_btn.setText("编辑");
    right_btn.setVisibility(View.VISIBLE);

    imgHeader = (ImageView) findViewById(R.id.imgHeader);
    txtNickname = (EditText)findViewById(R.id.txtNickname);
    txtMobile = (EditText)findViewById(R.id.txtMobile);

    // Both fields start read-only; only the nickname is ever enabled here, and the mobile is sent
    // back exactly as loaded.
    txtNickname.setEnabled(false);
    txtMobile.setEnabled(false);

    mModel = new UserPrivateInfoRes();
    mModel.setData(new UserPrivateInfo());
  }

  private void updateUI(UserPrivateInfo model) {
    // The URL is kept so that a save without a new picture sends the current portrait back
    // unchanged.
    strImgHeader = model.getPortraitUrl();
    ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
            imgHeader, ImageLoadUtil.getImageOptions4Potrail());
    txtNickname.setText(model.getNickName());
    txtMobile.setText(model.getMobile());
  }

  private void loadData() {
    new AsyncTaskWithProgressT<UserPrivateInfoRes>() {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        setMessageText("数据加载中，请等待...");
      }

      @Override
      protected UserPrivateInfoRes doInBackground(Void... params) {
        BaseRequest param = new BaseRequest();
        return HttpCommand.genericMethod(PrivateInfoActivity.this, param,
                "https://appservice.kidapp.example/kid4/user/getUserInfo", UserPrivateInfoRes.class);
      }

      @Override
      protected void onPostExecute(UserPrivateInfoRes result) {
        super.onPostExecute(result);
        // On any failure the placeholder model stays in place and the fields stay empty.
        if (!isFinishing() && result != null && result.isSuc() && result.getData() != null) {
          mModel = result;
          updateUI(mModel.getData());
        }
      }
    }.setContext(this).executeImmediately();
  }

  private void commit() {
    // param is mModel's own data object, mutated in place, so onPostExecute reads the values that
    // were actually sent.
    final UserPrivateInfo param = mModel.getData();
    param.setPortraitUrl(strImgHeader);
    param.setNickName(txtNickname.getText().toString());
    param.setMobile(txtMobile.getText().toString());

    new AsyncTaskWithProgressT<BaseResponse>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        setMessageText("数据保存中，请等待...");
      }
      @Override
      protected BaseResponse doInBackground(Void... params) {
        BaseResponse response = null;
        // A new crop is decoded, scaled by imageHeaderZoom, written to a fresh file and uploaded;
        // if the file was not written or the upload returns null, the task returns null, nothing
        // is saved and the screen stays in save mode.
        if (!TextUtils.isEmpty(strLocalImgHeader)) {
          PrivateInfoActivity.this.bitmap = BitmapFactory.decodeFile(strLocalImgHeader);
          PrivateInfoActivity.this.bitmap = ImageUtil.imageHeaderZoom(PrivateInfoActivity.this.bitmap);
          File uploadFile = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
          BitmapUtil.saveBitmap(PrivateInfoActivity.this.bitmap, uploadFile);
          if (!uploadFile.exists()) {
            return response;
          }
          String uploadImgUrl = new QiNiuUploadTask(null).uploadFileSynchronize(uploadFile, UUIDUtil.createUUIDWithSuffix(".jpg"));
          if(uploadImgUrl == null)
            return response;
          // The uploaded URL replaces the portrait in param, while strImgHeader still holds the
          // previous URL at this point.
          param.setPortraitUrl(uploadImgUrl);
        }

        response = HttpCommand.genericMethod(PrivateInfoActivity.this, param,
                "https://appservice.kidapp.example/kid4/user/saveUserInfo", BaseResponse.class);
        return response;
      }
      @Override
      protected void onPostExecute(BaseResponse result) {
        super.onPostExecute(result);
        if (!isFinishing() && result != null && result.isSuc()) {
          // updateUI must run first: it copies the uploaded portrait URL from mModel into
          // strImgHeader, which UserSingleton then stores below; swapping the order would store
          // the old URL.
          updateUI(mModel.getData());

          UserSingleton.getInstance().setNickName(mModel.getData().getNickName());
          UserSingleton.getInstance().setPortraitUrl(strImgHeader);
          UserSingleton.saveUserInfo();
          MainApp.getInstance().updateAPNSNickName();

          txtNickname.setEnabled(true);
          right_btn.setText("编辑");


          // Posts a BaseEventMsg with id 228 on the default EventBus so subscribers elsewhere can
          // react to the profile change.
          BaseEventMsg msgModel = new BaseEventMsg();
          msgModel.setMsgId(228);
          EventBus.getDefault().post(msgModel);

          DialogUtil.ToastMsg(PrivateInfoActivity.this, "更新成功");
          finish();
        }
      }
    }.setContext(this).executeImmediately();
  }


  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.back) {
      this.finish();
    } else if (v.getId() == R.id.right_btn) {
      // "编辑" means view mode and "保存" means edit mode; the first tap only switches mode, and a
      // later tap saves.
      if("编辑".equals(right_btn.getText().toString())){
        txtNickname.setEnabled(true);
        right_btn.setText("保存");
      }else{
        // The trimmed nickname is checked by isPersonName, but commit sends the field's untrimmed
        // text.
        if(StringVerifyUtil.isPersonName(this, txtNickname.getText().toString().trim())){
          commit();
        }
      }
    } else if (v.getId() == R.id.imgHeader && "保存".equals(right_btn.getText().toString())) {
      // The portrait can only be changed in save mode; getPic reports the captured picture back
      // through this handler.
      Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          switch (msg.what) {
            // picture taken or picked
            case 105:
              // The base class's bitmap is written to a fresh uniquely named file, so the crop
              // gets a file URI to read.
              File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
              BitmapUtil.saveBitmap(bitmap, file);
              beginCrop(Uri.fromFile(file));
              break;
            default:
              break;
          }
          return true;
        }
      });
      getPic(handler, PhotoTargetType.PERSON);
    }
  }

  private void beginCrop(Uri source) {
    // The square crop is written to another fresh file, and its result comes back through
    // onActivityResult.
    File fileImage = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
    Crop crop = new Crop(source).output(Uri.fromFile(fileImage));
    crop.asSquare().start(this);
  }

  private void handleCrop(int resultCode, Intent result) {
    if (resultCode == RESULT_OK) {
      Uri uri = Crop.getOutput(result);
      // The cropped image is only shown locally here; it is uploaded later, in commit.
      strLocalImgHeader = uri.getPath();

      ImageLoader.getInstance().displayImage("file://" + strLocalImgHeader, imgHeader);

    } else if (resultCode == 404) {
      DialogUtil.ToastMsg(this, "图片剪切失败");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    super.onActivityResult(requestCode, resultCode, result);
    // Only RESULT_OK results are routed: for request code 9162 the returned data URI is cropped,
    // and for 6709 the crop result is handled.
    if (resultCode == RESULT_OK) {
      if (requestCode == 9162) {
        beginCrop(result.getData());
      } else if (requestCode == 6709) {
        handleCrop(resultCode, result);
      }
    }
  }


}

/*
 * Lets a teacher attach, replace or clear one meal photo and save it for a meal. initView reads
 * the meal id, optional date range and any existing image URL from the intent, then shows either
 * that image or a placeholder. Tapping the image opens the inherited picker, whose handler keeps
 * the chosen file in mUploadFile. Saving calls commit(true). If a file is pending, it is uploaded
 * first, and the upload's success callback stores the returned URL, clears the file and calls
 * commit(false), which sends the save request and closes the screen on success.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.task.QiNiuUploadTask;
import com.sm.kid.teacher.common.ui.TakePicActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.RecipePlatformIndexRqt;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UploadCookBookActivity extends TakePicActivity {

	protected static final int UPLOAD_IMAGE = 1;

	private ImageView deleteImage;// 删除键引用
	private String mImageUrl = null;

	private long mealId;
	
	private long startTime;
	
	private long endTime;

	private TextView uploadPrompt;// 图片提示引用
	private ImageView imageView;// 图片引用
	private File mUploadFile;// 上传的文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_upload_cook_book);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		back.setVisibility(View.VISIBLE);
		title.setText("编辑食谱");
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("保存");
		imageView = (ImageView) findViewById(R.id.cook_image);
		deleteImage = (ImageView) findViewById(R.id.deletePhoto);
		uploadPrompt = (TextView) findViewById(R.id.upload_image_prompt);

		deleteImage.setOnClickListener(this);
		imageView.setOnClickListener(this);
		
		// Missing extras default to 0, and commit sends the date range only when both bounds are
		// non-zero.
		startTime = getIntent().getLongExtra("startTime", 0);
		
		endTime = getIntent().getLongExtra("endTime", 0);

		mealId = getIntent().getLongExtra("mealId", 0);

		// The extra may be absent, so mImageUrl can be null here; TextUtils.isEmpty treats null
		// and "" alike.
		mImageUrl = getIntent().getStringExtra("imgUrl");

		if (!TextUtils.isEmpty(mImageUrl)) {
			ImageLoader.getInstance().displayImage(mImageUrl, imageView, ImageLoadUtil.getImageOptions());
			deleteImage.setVisibility(View.VISIBLE);
			uploadPrompt.setVisibility(View.GONE);
		} else {
			deleteImage.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.ic_picture_loading);
			uploadPrompt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_btn:
			commit(true);
			break;
		case R.id.cook_image:
			// A new handler is made on each tap; the picker reports completion with what 105 and
			// the chosen path under the "path" key.
			@SuppressWarnings("HandlerLeak")
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 105:// 选图完成
						Object path = msg.getData().get("path");
						// A missing or non-string path leaves the current image and state
						// untouched.
						if (!(path instanceof String))
							break;
						File file = new File(path.toString());
						// A path whose file is gone is ignored, so mUploadFile only ever points at
						// a file that existed when picked.
						if (file.exists()) {
							ImageLoader.getInstance().displayImage("file://" + path.toString(), imageView,
									ImageLoadUtil.getImageOptions());
							// mImageUrl is kept as is, but commit uploads whenever mUploadFile is
							// non-null, so the new pick replaces the old URL on save.
							mUploadFile = new File(path.toString());
							deleteImage.setVisibility(View.VISIBLE);
							uploadPrompt.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					// Returning true marks every message as handled, including unknown ones.
					return true;
				}
			});
			getPic(handler, PhotoTargetType.SINGLE);
			break;
		case R.id.deletePhoto:
			deletePhoto();
			break;
		}

	}

	/**
	 * 删除按钮逻辑
	 */
	public void deletePhoto() {
		// Clearing mImageUrl makes the saved photo URL empty, and clearing mUploadFile drops any
		// file picked earlier so it is not uploaded on save.
		mImageUrl = "";
		mUploadFile = null;
		deleteImage.setVisibility(View.GONE);
		uploadPrompt.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.ic_picture_loading);
	}

	/**
	 * 上传图片到七牛
	 */
	private void upload2QiNiu() {
		QiNiuUploadTask uploadTask = new QiNiuUploadTask(this);
		// The remote name is a fresh UUID with a .jpg suffix whatever the picked file's format.
		uploadTask.uploadFile(mUploadFile, UUIDUtil.createUUIDWithSuffix(".jpg"), new QiNiuUploadTask.onUploadFinshListener() {

			@Override
			public void onSuccess(String downURL, long fileSize) {
				mImageUrl = downURL;
				mUploadFile = null;
				// mUploadFile is now null, so this commit skips the upload branch and goes
				// straight to the save request; false skips the empty check.
				commit(false);
			}

			@Override
			public void onFailure() {
				// mUploadFile is kept, so pressing save again retries the upload.
				DialogUtil.ToastMsg(UploadCookBookActivity.this, "您的网络情况不佳");
			}
		});
	}

	/**
	 * 提交逻辑
	 */
	private void commit(boolean isCheck) {
		// The save button passes true: a URL or a pending file is required. After deletePhoto both
		// are empty, so only the toast appears.
		if (isCheck && TextUtils.isEmpty(mImageUrl)&&mUploadFile==null) {
			DialogUtil.ToastMsg(getApplicationContext(), "食谱图片不能为空");
			return;
		}
		
		//有新的图片信息
		if(mUploadFile!=null){
			upload2QiNiu();
			return;
		}

		RecipePlatformIndexRqt param = new RecipePlatformIndexRqt();

		param.setClassId(UserSingleton.getInstance().getClassId());
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		param.setMealId(mealId);
		param.setPhotoUrl(mImageUrl);
		// Example: startTime 0 with endTime set sends no dates at all.
		if(startTime!=0&&endTime!=0){
			param.setDateStart(startTime);
			param.setDateEnd(endTime);
		}
		new AsyncTaskWithProgressT<BaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(UploadCookBookActivity.this, param, "https://appservice.school.example/kid4/school/meal/saveMealSchedulePlatformPhoto",
						BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// A screen already closing ignores the response.
				if (isFinishing()) {
					return;
				}
				// On a failed or null response the screen stays open with no message, and the user
				// can save again.
				if (result != null && result.isSuc()) {
					BaseEventMsg msgModel = new BaseEventMsg();
					// Listeners watching message id 229 get notified that the photo was saved.
					msgModel.setMsgId(229);
					EventBus.getDefault().post(msgModel);
					DialogUtil.ToastMsg(UploadCookBookActivity.this, "操作成功");
					// Result code 2 tells the caller that a save happened.
					setResult(2);
					deleteImage.setVisibility(View.GONE);
					finish();
				}
			}
		}.setContext(this).setCancelable(false).executeImmediately();
	}
}

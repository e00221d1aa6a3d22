/*
 * A form for writing and publishing a notice with a start and end date, a title, the content,
 * optional target classes and photos. initView wires the views. onClick checks the fields, opens
 * date pickers that keep the start no later than the end, and opens class or department pickers;
 * onActivityResult then fills mPerson and the recipient label. Saving runs submit. If there are
 * photos, submitFiles uploads them one by one first and hands the results to submitData.
 * submitData builds the request and posts it, then broadcasts event 229 and shows a success dialog
 * that closes the screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BasePhotoModel;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.task.QiNiuUploadTask;
import com.sm.kid.teacher.common.ui.BasePhotoBatchActivity;
import com.sm.kid.teacher.common.ui.TakePicActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.InformPlatform;
import com.sm.kid.teacher.module.teaching.entity.InformPlatformRqt;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoticeCreateActivity extends BasePhotoBatchActivity {
	private EditText txtStartTime, txtEndTime, txtCaption, txtContent;
	private TextView txtPerson;
	/**
	 * Target classes, set from the intent when the type is "class" or from the class picker
	 * result; submitData reads their ids.
	 */
	private List<PlatformClass> mPerson;
	/**
	 * From the "type" extra; "class" and "dept" decide which picker the add button opens.
	 */
	private String opType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_notice_create);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		this.opType = getIntent().getStringExtra("type");

		findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);

		back.setVisibility(View.VISIBLE);
		title.setText(getIntent().getStringExtra("title"));
		right_btn.setText("保存");
		right_btn.setVisibility(View.VISIBLE);

		this.txtPerson = (TextView) findViewById(R.id.txtPerson);

		// Compares against the title passed in the intent; when the recipient row is hidden, the
		// save check below skips the recipient field.
		if("发教师通知".equals(this.title.getText())){
			this.txtPerson.setVisibility(View.GONE);
			findViewById(R.id.llClass).setVisibility(View.GONE);
		}

		this.txtStartTime = (EditText) findViewById(R.id.txtStartTime);
		this.txtEndTime = (EditText) findViewById(R.id.txtEndTime);
		this.txtCaption = (EditText) findViewById(R.id.txtCaption);
		this.txtContent = (EditText) findViewById(R.id.txtContent);

		this.txtStartTime.setOnClickListener(this);
		this.txtEndTime.setOnClickListener(this);

		if ("class".equals(this.opType)) {

			mPerson = (List<PlatformClass>) getIntent().getSerializableExtra("model");
			// A preset class shows its name and hides the add button, so the recipient cannot be
			// changed on this screen.
			if (mPerson != null && mPerson.size() > 0) {
				this.txtPerson.setText(mPerson.get(0).getClassName());
				findViewById(R.id.txtAdd).setVisibility(View.GONE);
			} else {
				findViewById(R.id.txtAdd).setVisibility(View.VISIBLE);
			}
		}

		GridView photoGridView = (GridView) findViewById(R.id.gridView);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last grid cell is used as the add-photo slot; any other cell opens a preview
				// of that photo.
				if (position == photoAdapter.getCount() - 1) {
					addPhoto(TakePicActivity.PhotoTargetType.GALAX);
				} else {
					broswerMedia(position);
				}
            }
        });
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.right_btn:

				// && binds tighter than ||, so the empty-recipient test applies only while the
				// recipient view is visible, and any other blank field fails on its own.
				if (this.txtPerson.getVisibility() != View.GONE && this.txtPerson.getText().toString().trim().length() == 0
						|| this.txtStartTime.getText().toString().trim().length() == 0
						|| this.txtEndTime.getText().toString().trim().length() == 0
						|| this.txtCaption.getText().toString().trim().length() == 0
						|| this.txtContent.getText().toString().trim().length() == 0) {
					DialogUtil.ToastMsg(NoticeCreateActivity.this, "您还有信息未填写!");
				} else {
					// Lengths are counted on the untrimmed text: a 50-character title passes and
					// 51 is rejected; content allows up to 255.
					if(this.txtCaption.getText().length() > 50){
						DialogUtil.ToastMsg(NoticeCreateActivity.this, "标题需小于50字!");
					} else if(this.txtContent.getText().length() > 255){
						DialogUtil.ToastMsg(NoticeCreateActivity.this, "通知需小于255字!");
					} else {
						submit();

					}
				}
				break;
			case R.id.txtStartTime:

				final Date startDate = TimeUtil.getDate1(this.txtStartTime.getText().toString());
				final Date endDate = TimeUtil.getDate1(this.txtEndTime.getText().toString());

				PopupCalendarUtil.showDatePickerDialog(NoticeCreateActivity.this, this.txtStartTime, (null == startDate ? Calendar.getInstance().getTime() : startDate), new PopupCalendarUtil.onDatePickerListener() {
					@Override
					public void onChoiceFinish() {
						String strStartTime = NoticeCreateActivity.this.txtStartTime.getText().toString();
						// With no end date endTime stays 0, so any start exceeds it and the end is
						// set to the start; picking start 10 with end 5 also moves the end to 10.
						long endTime = 0;
						if(endDate != null){
							endTime = endDate.getTime();
						}
						if (TimeUtil.getDate1(strStartTime).getTime() > endTime) {
							NoticeCreateActivity.this.txtEndTime.setText(strStartTime);
						}
					}
				});

				break;
			case R.id.txtEndTime:

				final Date startDate2 = TimeUtil.getDate1(this.txtStartTime.getText().toString());
				final Date endDate2 = TimeUtil.getDate1(this.txtEndTime.getText().toString());

				// The end picker needs a start date first; it opens on the current end date or, if
				// there is none, on the start date.
				if (startDate2 == null) {
					DialogUtil.ToastMsg(NoticeCreateActivity.this, "请先选择通知开始时间!");
				} else {
					PopupCalendarUtil.showDatePickerDialog(NoticeCreateActivity.this, this.txtEndTime, (null == endDate2 ? startDate2 : endDate2), new PopupCalendarUtil.onDatePickerListener() {
						@Override
						public void onChoiceFinish() {
							String strEndTime = NoticeCreateActivity.this.txtEndTime.getText().toString();
							// startDate2 is captured when the picker opens, and an end before it
							// pulls the start back to the chosen end.
							if (TimeUtil.getDate1(strEndTime).getTime() < startDate2.getTime()) {
								NoticeCreateActivity.this.txtStartTime.setText(strEndTime);
							}
						}
					});
				}
				break;
			case R.id.txtAdd:
				if ("dept".equals(this.opType)) {
					Intent intent = new Intent(NoticeCreateActivity.this, DepartmentCheckActivity.class);
					// Request code 242 opens the department picker and 241 the class picker; only
					// 241 is handled in onActivityResult.
					startActivityForResult(intent, 242);

				} else if ("class".equals(this.opType)) {
					Intent intent = new Intent(NoticeCreateActivity.this, ClassCheckActivity.class);
					startActivityForResult(intent, 241);

				}
				break;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Names are joined with ", " and the last two characters are cut, so [A, B] becomes "A,
        // B"; an empty result clears the label, which then fails the save check.
        if (resultCode == RESULT_OK && requestCode == 241) {
            StringBuilder sb = new StringBuilder();
            mPerson = (List<PlatformClass>) data.getSerializableExtra("model");
            if (mPerson != null && mPerson.size() > 0) {
                for (PlatformClass e : mPerson) {
                    sb.append(e.getClassName() + ", ");
                }
            }
            if (sb.length() > 0) {
                sb.replace(sb.length() - 2, sb.length(), "");
            }
            this.txtPerson.setText(sb.toString());
        }
    }

    private void submit(){
		// With no photos the upload step is skipped and the request is sent with no images.
		if(getListPhoto().size() > 0){
			submitFiles();
		} else {
			submitData(null);
		}
	}

    private void submitFiles(){
		// A separate dialog shows upload progress, updated from the worker thread through
		// runOnUiThread.
		final ProgressDialog dialogProgress = new ProgressDialog(NoticeCreateActivity.this);
		dialogProgress.setMessage("已上传 0.00%, 请稍等...");
		dialogProgress.setProgress(0);
		dialogProgress.setCancelable(false);
		dialogProgress.show();

		final List<BasePhotoModel> photoData = new ArrayList<BasePhotoModel>();
		new AsyncTaskWithProgressT<Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
            }

			@Override
			protected Boolean doInBackground(Void... params) {
				// A float count keeps the percentage from being cut off by integer division.
				final float allCount = getListPhoto().size();
                int finishCount = 0;

				if (getListPhoto().size() > 0) {
					for (PhotoSelectorEntity e : getListPhoto()) {
						File fileImage = new File(e.getFilePath());
						// Photos are uploaded one at a time; the first empty URL returns false,
						// and nothing collected in photoData is sent.
						String downImageURL = new QiNiuUploadTask(null).uploadFileSynchronize(fileImage, UUIDUtil.createUUIDWithSuffix(".jpg"));
						if (TextUtils.isEmpty(downImageURL)) {
							return false;
						}

						// 封装上传成功的图片对象
						BasePhotoModel model = new BasePhotoModel();
						// Size is stored in whole kilobytes, so a 2,500-byte file is recorded as
						// 2.
						model.setImageOriginalSize(fileImage.length() / 1024);
						model.setImageOriginalType("P");
						model.setImageOriginalUrl(downImageURL);
						model.setImageThumbailUrl(downImageURL);
						photoData.add(model);

						// 实时显示上传进度
                        final float tmpFinishCount = finishCount++;
						runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
								dialogProgress.setMessage(String.format("已上传  %.2f%%, 请稍等...", (tmpFinishCount / allCount) * 100));
                            }
                        });
					}
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On failure a network toast is shown and the form stays filled, so the user can
				// save again.
				dialogProgress.dismiss();
				if(result){
					submitData(photoData);
				}else{
					DialogUtil.ToastMsg(NoticeCreateActivity.this, "当前网络状态不佳");
				}
			}
		}.executeImmediately();
	}

	private void submitData(List<BasePhotoModel> photoData){

		final InformPlatform model = new InformPlatform();
		model.setInfoTitle(this.txtCaption.getText().toString().trim());
		model.setInfoContent(this.txtContent.getText().toString().trim());
		model.setPublicBy(UserSingleton.getInstance().getUserId()); // userId
		model.setDateStart(TimeUtil.getDate1(this.txtStartTime.getText().toString()).getTime());
		model.setDateEnd(TimeUtil.getDate1(this.txtEndTime.getText().toString()).getTime());
		model.setCreatedBy(UserSingleton.getInstance().getUserId());
		model.setPlatformId(UserSingleton.getInstance().getPlatformId());
		// When the recipient label has text, mPerson must hold at least one class: ids 3 and 7
		// give "3,7," and the substring cuts the last comma to give "3,7".
		if(!TextUtils.isEmpty(this.txtPerson.getText().toString())){

			String classesId = "";
			if (mPerson != null && mPerson.size() > 0) {
				for (PlatformClass e : mPerson) {
					classesId += e.getClassId() + ",";
				}
			}

			model.setPublicClass(classesId.substring(0, classesId.length() - 1));
			model.setPublicClassNames(this.txtPerson.getText().toString());
			// The teacher id is sent only with class recipients.
			model.setTeacherId(UserSingleton.getInstance().getTeacherId());
		}
		if (photoData != null && photoData.size() > 0) {
			model.setImages(photoData);
		}

		final InformPlatformRqt param = new InformPlatformRqt();
		param.setBean(model);

		new AsyncTaskWithProgressT<BaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
            }

			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(NoticeCreateActivity.this, param, "https://appservice.example/kid4/teacher/message/savePlatformInform", BaseResponse.class);
            }

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// Event 229 is posted whenever the screen is still open, even if the save failed;
				// the success dialog cannot be cancelled, and only its button closes the screen.
				if (!NoticeCreateActivity.this.isFinishing()) {
					BaseEventMsg msgModel = new BaseEventMsg();
					msgModel.setMsgId(229);
					EventBus.getDefault().post(msgModel);
					if(result != null && result.isSuc()) {
						DialogUtil.AlertDialogMsg(NoticeCreateActivity.this).setTitle("通知发布成功!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								NoticeCreateActivity.this.finish();
							}
						}).setCancelable(false).show();
					}
				}
			}
		}.setContext(NoticeCreateActivity.this).executeImmediately();
	}
}

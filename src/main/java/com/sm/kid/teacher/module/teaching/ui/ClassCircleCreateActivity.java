/*
 * Lets a teacher compose a class-circle post (text with emoji, photos or videos from the inherited
 * photo batch, an optional voice recording, a place and a set of target classes) and queue it for
 * upload. initView wires the views and seeds the class list from UserSingleton. The emoji pager is
 * built from FaceConfig, and the record popup reports back through onEventMainThread. The publish
 * button validates input, then goes through commit to commitData. commitData builds the upload
 * request and a local ClassCircleIndex entry, caches that entry in shared preferences, enqueues
 * the task, posts an event and finishes.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.kid.common.util.CheckPowerIsOpenUtil;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.FaceAdapter;
import com.sm.kid.teacher.common.adapter.FacePageAdeapter;
import com.sm.kid.teacher.common.constant.FaceConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BasePhotoModel;
import com.sm.kid.teacher.common.model.PhotoSelectorEntity;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.ui.BasePhotoBatchActivity;
import com.sm.kid.teacher.common.ui.LocationSelectorActivity;
import com.sm.kid.teacher.common.ui.TakePicActivity;
import com.sm.kid.teacher.common.util.EmotionUtil;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.common.view.CirclePageIndicator;
import com.sm.kid.teacher.common.view.EmotionPickerView;
import com.sm.kid.teacher.common.view.RecordPopupWindow;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleCreateRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePhoto;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 班级圈 发布动态页面
 */
public class ClassCircleCreateActivity extends BasePhotoBatchActivity implements View.OnClickListener, EmotionPickerView.onEmotionListener {

	/**
	 * Request code for the location picker, matched in onActivityResult; the class selector uses
	 * 190.
	 */
	private static final int ACTION_MAP_LOCATION = 2;
	private ViewPager faceViewPager;
	private TextView txtClassName, txtAddress;
	private EditText txtInput;
	private LinearLayout faceLinearLayout;
	private Button mRecordButton;
	private InputMethodManager imm;
	/**
	 * Emoji keys in the face map's key iteration order; an index into this list is paired with the
	 * same index into the map's values, so both rely on one iteration order.
	 */
	private List<String> keys;
	/**
	 * Index of the visible emoji page, kept in step by the page listener and used to turn a cell
	 * position into an absolute emoji index.
	 */
	private int currentPage = 0;
	/**
	 * Target classes for the post; their ids are joined into the request's classIds, and the whole
	 * list is replaced by the class selector's result.
	 */
	private ArrayList<PlatformClass> mListClass;
	private View imgArrow4Master;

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
	 * The layout is set before super.onCreate, so any view lookup made during the base class's
	 * creation finds these views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	    setContentView(R.layout.activity_classcircle_create);
		super.onCreate(savedInstanceState);
		findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
	}
	private RecordPopupWindow recordWindow;
	private boolean isHaveRecorded = false;
	private String strVoiceURL;
	/**
	 * On every event the voice URL and length are re-read from the last record popup, if one was
	 * opened; then message 236 or 239 switches the recorded state.
	 */
	public void onEventMainThread(BaseEventMsg msg) {
	    super.onEventMainThread(msg);
	    if(recordWindow!=null){
	    	strVoiceURL =recordWindow.getVoiceUrl();
	    	countVoiceSecond = recordWindow.getRecordTime();
	    }
	    // On 236, a present URL marks the voice as recorded, swaps the button icon and keeps the
	    // length so the next popup opens with it.
	    if(236 == msg.getMsgId()){
	    	if(strVoiceURL != null){
	    		mRecordButton.setBackgroundResource(R.drawable.voice1);
	    		isHaveRecorded = true;
	    		time = recordWindow.getRecordTime();
	    	}
	    }else if(239 == msg.getMsgId()){
	    	// On 239 the recorded flag is cleared, the icon is reset only if a URL existed, and
	    	// the URL is nulled so the post carries no voice.
	    	isHaveRecorded = false;
	    	if(strVoiceURL!=null)
	    		mRecordButton.setBackgroundResource(R.drawable.record);
	    	strVoiceURL = null;
	    }
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
		back.setVisibility(View.VISIBLE);
		title.setText("新动态");
		right_btn.setText("发布");
		right_btn.setVisibility(View.VISIBLE);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		faceViewPager = (ViewPager) findViewById(R.id.face_pager);
		Set<String> keySet = FaceConfig.getFaceMap().keySet();
		keys = new ArrayList<String>();
		keys.addAll(keySet);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initFacePage();
		txtInput = (EditText) findViewById(R.id.txtInput);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touching the text field hides the emoji panel; returning false lets the EditText still
		// handle the touch for cursor and keyboard.
		txtInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏表情
				faceLinearLayout.setVisibility(View.GONE);
				return false;
			}
		});

		GridView photoGridView = (GridView) findViewById(R.id.gridView);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last grid cell is the add button; any other cell opens the media browser at
				// that position.
				if (position == photoAdapter.getCount() - 1) {
					addPhoto(TakePicActivity.PhotoTargetType.GALAX_WV);
				} else {
					broswerMedia(position);
				}
			}
		});
		mRecordButton = (Button) findViewById(R.id.record_button);
		mRecordButton.setOnClickListener(this);
		
		imgArrow4Master = findViewById(R.id.imgArrow4Master);
		txtClassName = (TextView) findViewById(R.id.txtClassName);
		mListClass = new ArrayList<PlatformClass>();
		// For app type 0 the class is fixed to the master class and the arrow is hidden;
		// lyMoreClass ignores clicks for this type. Otherwise the user's class is used if its id
		// is nonzero, and if not, the list stays empty and commit refuses with the range toast.
		if(UserSingleton.getInstance().getAppType() == 0){
			txtClassName.setText(UserSingleton.getInstance().getClassName4Master());
			imgArrow4Master.setVisibility(View.INVISIBLE);
			PlatformClass model = new PlatformClass();
			model.setClassId(UserSingleton.getInstance().getClassId4Master());
			model.setClassName(UserSingleton.getInstance().getClassName4Master());
			mListClass.add(model);
		}else{
			if(UserSingleton.getInstance().getClassId() != 0){
				txtClassName.setText(UserSingleton.getInstance().getClassName());
				PlatformClass model = new PlatformClass();
				model.setClassId(UserSingleton.getInstance().getClassId());
				model.setClassName(UserSingleton.getInstance().getClassName());
				mListClass.add(model);
			}
		}
	}

	/**
	 * Builds six emoji grid pages, each backed by FaceAdapter for its page index, starts the pager
	 * on currentPage and keeps the panel hidden until the emotion button is pressed.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 6; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);

		// The listener is attached through the indicator and records the selected page in
		// currentPage.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Builds one emoji page as a seven-column grid whose cells insert or delete emoji in txtInput.
	 */
	private GridView getGridView(int i) {

		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(DensityUtil.dip2px(5f));
		gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);

		gv.setAdapter(new FaceAdapter(this, i));
		// Consumes move events so the grid itself never scrolls; down and up still pass through,
		// so taps select cells.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each page holds 20 emoji and then a delete cell at position 20, so the absolute
				// index is currentPage*20+position; page 2, position 5 gives 45.
				if (position == 20) { // 删除图标
					int selection = txtInput.getSelectionStart();
					String text = txtInput.getText().toString();
					// With the cursor at 0 there is nothing before it, so nothing is deleted.
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						// A ']' before the cursor removes the whole token back to the nearest '['.
						// For "hi[a1]" with the cursor at 6, lastIndexOf("[", 5) is 2 and 2..6 is
						// deleted, leaving "hi". With no '[' it falls through to a one-character
						// delete.
						if ("]".equals(text2)) {
							// [a1]判断是否以]结尾，然后找到[  删除[  到]的文字
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							if (start >= 0) {
								txtInput.getText().delete(start, end);
								return;
							}
						}
						txtInput.getText().delete(selection - 1, selection); // 实现删除掉前一个字符
					}
				} else {
					int count = currentPage * 20 + position;
					// Indexes past the map size, such as empty cells on the last page, are
					// ignored.
					if (count < FaceConfig.getFaceMap().size()) {
						// The drawable id is taken by position from the map's values, matching
						// keys.get(count) through the shared iteration order.
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), (Integer) FaceConfig.getFaceMap()
								.values().toArray()[count]);
						if (bitmap != null) {
							int rawHeigh = bitmap.getHeight();
							int rawWidth = bitmap.getHeight();
							// The bitmap is scaled by a matrix toward 56 pixels per side; a
							// 112-pixel source gives a factor of 0.5.
							int newHeight = 56;
							int newWidth = 56;

							float heightScale = ((float) newHeight) / rawHeigh;
							float widthScale = ((float) newWidth) / rawWidth;

							Matrix matrix = new Matrix();
							matrix.postScale(heightScale, widthScale);
							Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);

							ImageSpan imageSpan = new ImageSpan(getApplicationContext(), newBitmap);
							String emojiStr = keys.get(count);
							SpannableString spannableString = new SpannableString(emojiStr);
							// The span covers the key from '[' through ']' inclusive, so that text
							// is drawn as the image.
							spannableString.setSpan(imageSpan, emojiStr.indexOf('['), emojiStr.indexOf(']') + 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							txtInput.setTextSize(16.0f);
							// append adds the emoji at the end of the text wherever the cursor is.
							txtInput.append(spannableString);
						} else {
							// If decoding gives no bitmap, the plain key text is inserted at the
							// cursor and the cursor is moved just past it.
							String ori = txtInput.getText().toString();
							int index = txtInput.getSelectionStart();
							StringBuilder stringBuilder = new StringBuilder(ori);
							stringBuilder.insert(index, keys.get(count));
							txtInput.setText(stringBuilder.toString());
							txtInput.setSelection(index + keys.get(count).length());
						}
					}
				}
			}
		});

		return gv;
	}

	/**
	 * Touch listener that swallows ACTION_MOVE and lets other actions through.
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * 在发送动态的时候，记录动态本地数据
	 */
	private void commitData() {
		// Stops with a toast when app type is 0 and getClassId returns 0.
		if(UserSingleton.getInstance().getAppType() == 0 && UserSingleton.getInstance().getClassId() ==0 ){
			DialogUtil.ToastMsg(getApplicationContext(), "未分配班级");
			return ;
		}
		StringBuilder sb = new StringBuilder();
		for(PlatformClass e:mListClass){
			sb.append(e.getClassId()).append(",");
		}
		// The comma-joined ids, such as "12,15,", go through removeSuffix with a count of 1 before
		// use as classIds.
		String classIds = StringBLLUtil.removeSuffix(sb.toString(),1);
		
		// A selected item with a video path becomes type "V", with the video as original and its
		// size counted. Otherwise it is type "P", with the image as both original and thumbnail.
		// Size is whole kilobytes: 2,560,000 bytes gives 2500.
		List<BasePhotoModel> photoData = new ArrayList<BasePhotoModel>();
		if(getListPhoto().size() > 0){
			for(PhotoSelectorEntity e:getListPhoto()){
				File fileImage = new File(e.getFilePath());
				File fileVideo = null;
				if(!TextUtils.isEmpty(e.getVideoPath())){
					fileVideo = new File(e.getVideoPath());
				}
				String downImageURL = fileImage.getAbsolutePath();
				String downVideoURL ;	
				String mediaType;
				File fileCalculate;
				if(fileVideo!=null){
					downVideoURL = fileVideo.getAbsolutePath();
					mediaType = "V";
					fileCalculate = fileVideo;
				}else{
					downVideoURL = downImageURL;
					mediaType = "P";
					fileCalculate = fileImage;
				}
				BasePhotoModel model = new BasePhotoModel();
				model.setImageOriginalSize(fileCalculate.length()/1024);
				model.setImageOriginalType(mediaType);
				model.setImageOriginalUrl(downVideoURL);
				model.setImageThumbailUrl(downImageURL);
				photoData.add(model);
			}
		}
		ClassCircleCreateRqt rqt = new ClassCircleCreateRqt();
		TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
		rqt.setEditorName(u.getRealName()+"老师");
		rqt.setPlatformId(u.getPlatformId());
		rqt.setContent(txtInput.getText().toString());
		// Computed the same way as classIds above.
		rqt.setClassIds(StringBLLUtil.removeSuffix(sb.toString(),1));
		rqt.setArticlePlace(txtAddress.getText().toString());
		rqt.setVoiceUrl(strVoiceURL);
		rqt.setVoiceTime(countVoiceSecond);
		rqt.setPhotoList(photoData);
		// The upload task is a POST keyed by a new UUID; the same key becomes the local article
		// id, so the cached entry and the queued task share one id.
		PrepareUploadFile puModel = new PrepareUploadFile();
		puModel.setMethodType(HttpExcutor.MethodType.POST);
		puModel.setPrimaryKey(UUIDUtil.createUUID());
		puModel.setRequest(rqt);
		puModel.setTaskCreateTime(System.currentTimeMillis());
		puModel.setUrl("https://appservice.example/kid4/school/class/teacher/saveArticle");// 班级圈发布动态
		// 本地缓存
		ClassCircleIndex ccModel = new ClassCircleIndex();
		ccModel.setSending(true);
		ccModel.setLocalUserId(UserSingleton.getInstance().getUserId());
		ccModel.setLocalClassIds(classIds);
		ccModel.setClassIds(classIds);
		ccModel.setCreatedTime(System.currentTimeMillis());
		ccModel.setHeadImgUrl(UserSingleton.getInstance().getPortraitUrl());
		ccModel.setArticleId(puModel.getPrimaryKey());
		ccModel.setArticleContent(rqt.getContent());
		ccModel.setArticlePlace(rqt.getArticlePlace());
		ccModel.setEditorId(UserSingleton.getInstance().getUserId());
		ccModel.setEditorName(rqt.getEditorName());
		ccModel.setVoiceUrl(strVoiceURL);
		ccModel.setVoiceTime(countVoiceSecond);
		ccModel.setMsgType("classcircle");
		ccModel.setPhotoList(new ArrayList<ClassCirclePhoto>());
		if(photoData.size() >0){
			for(BasePhotoModel e:photoData){
				ClassCirclePhoto tmpModel = new ClassCirclePhoto();
				tmpModel.setImageOriginalType(e.getImageOriginalType());
				// Thumbnails get a "file:/" prefix; originals get it only for photos, and video
				// paths stay plain.
				tmpModel.setImageThumbailUrl("file:/"+e.getImageThumbailUrl());
				if("P".equals(e.getImageOriginalType()))
					tmpModel.setImageOriginalUrl("file:/"+e.getImageOriginalUrl());
				else
					tmpModel.setImageOriginalUrl(e.getImageOriginalUrl());
				ccModel.getPhotoList().add(tmpModel);
			}
		}
		// The whole cached list is read, the new entry appended and the list written back; a null
		// read starts an empty list.
		ArrayList<ClassCircleIndex> listClassCircle =  (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE);
		if(listClassCircle ==null) listClassCircle = new ArrayList<ClassCircleIndex>();

		listClassCircle.add(ccModel);
		// 进入班级圈首页发送通知
		SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);
		// The task is enqueued only when a service instance exists; the local entry is cached
		// either way.
		if (UploadDataService.getInstance() != null) {
			UploadDataService.getInstance().enQueue(puModel);
		}

		// Posts event 3621, shows the deferred-upload toast and closes the page.
		BaseEventMsg msgSender = new BaseEventMsg();
		msgSender.setMsgId(3621);
		EventBus.getDefault().post(msgSender);
		DialogUtil.ToastMsg(this, "消息稍后自动上传");
		finish();
	}
	
	/**
	 * Voice length from the record popup, sent in both the request and the local entry.
	 */
	private long countVoiceSecond;
	/**
	 * Joins the target class ids only to check that at least one class is chosen before commitData
	 * runs.
	 */
	private void commit() {
		StringBuilder sb = new StringBuilder();
		for(PlatformClass e:mListClass){
			sb.append(e.getClassId()).append(",");
		}
		if(TextUtils.isEmpty(sb.toString())){
			DialogUtil.ToastMsg(this, "您还没有选择发布范围");
			return;
		}
		commitData();
	}
	/**
	 * Length of the last finished recording, passed to each new record popup.
	 */
	private int time = 0;
	@Override
	public void onClick(View v) {
		final Intent intent ;
		switch (v.getId()) {
		case R.id.back:
			// Non-empty text asks for confirmation; the negative button, labelled confirm,
			// finishes, and the positive button only closes the dialog.
			if(!TextUtils.isEmpty(txtInput.getText().toString())){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("返回确认");
				builder.setMessage("输入内容将会丢失");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {	
						finish();
					}
				});
				builder.setPositiveButton("取消", null);
				builder.show();
			}else{
			finish();
			}
			break;
		case R.id.right_btn: 
			hideKeyboard();
			// The text is trimmed before checking. A post needs text or at least one photo, and
			// text longer than 1000 characters is rejected, so 1001 characters fails.
			String strMsg = txtInput.getText().toString().trim();
			if (TextUtils.isEmpty(strMsg) && getListPhoto().size() == 0) {
				DialogUtil.ToastMsg(this, "内容不能为空!");
				return;
			}
			if (!TextUtils.isEmpty(strMsg) && strMsg.length() > 1000) {
				DialogUtil.ToastMsg(this, "宝宝动态长度不能超过1000个文字！");
				return;
			}
			commit();
			break;
		case R.id.lyMoreClass:
			// Only non-zero app types may change classes; the current list goes to the selector
			// under KEY_CLASS_ID_LIST and its result returns with code 190.
			if(UserSingleton.getInstance().getAppType() != 0){
				intent = new Intent(this,ClassSelectorActivity.class);
				intent.putExtra("KEY_MUTIL_CHOICE", true);
				intent.putExtra("KEY_CLASS_ID_LIST", mListClass);
				startActivityForResultNormal(intent, 190);
			}
			break;
		case R.id.record_button:
			if (!CheckPowerIsOpenUtil.isHasRecordPermission(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "尚未开启录音权限", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Each press creates a new popup seeded with the current recorded flag, URL and
				// length, so an existing recording is shown again.
				recordWindow = new RecordPopupWindow(this,isHaveRecorded,strVoiceURL,time);
				recordWindow.showAtLocation((View) findViewById(R.id.pop_ly), Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.imgEmotion:
			// Opening the emoji panel hides the keyboard first; pressing again while the panel is
			// visible does nothing.
			if (faceLinearLayout.getVisibility() != View.VISIBLE) {
				hideKeyboard();
				faceLinearLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.lyAddressPicker:
			 intent = new Intent(this,LocationSelectorActivity.class);
			startActivityForResult(intent,ACTION_MAP_LOCATION);
			break;
		default:
			break;
		}
	}

	/**
	 * Back first closes the emoji panel, then cancels an open recording popup. Only then does it
	 * confirm discarding typed text, or leave directly when the text is empty.
	 */
	@Override
	public void onBackPressed() {
		if (faceLinearLayout.getVisibility() == View.VISIBLE) {
			faceLinearLayout.setVisibility(View.GONE);
		} else if(recordWindow!=null && recordWindow.isShowing()){
			recordWindow.cancelRecord();
			recordWindow.sendDeleteMsg();
			recordWindow.dismiss();
		}
		else{
			if(!TextUtils.isEmpty(txtInput.getText().toString())){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("返回确认");
				builder.setMessage("输入内容将会丢失");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {	
						finish();
					}
				});
				builder.setPositiveButton("取消", null);
				builder.show();
			}else{
				super.onBackPressed();
			}
		}
	}

	private void hideKeyboard() {
		imm.hideSoftInputFromWindow(txtInput.getWindowToken(), 0); // 隐藏键盘
	}

	@Override
	public void onEmotionSelected(String strText) {
		int index = txtInput.getSelectionStart();
		txtInput.getText().insert(index, EmotionUtil.String2SpannableString(strText));
	}

	@Override
	public void onEmotionDelete() {
	
	}
	
	/**
	 * Only RESULT_OK results are used. The location picker sets the address text. Code 190
	 * replaces the class list, labels it with the first class name plus "等" and clears the label
	 * when the list is empty.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			String location;
			switch (requestCode) {
			case ACTION_MAP_LOCATION:
				location = data.getStringExtra("strAddr");
				txtAddress.setText(location);
				break;
			case 190:
				mListClass = (ArrayList<PlatformClass>)data.getSerializableExtra("model");
				if(mListClass.size()>0){
					txtClassName.setText(mListClass.get(0).getClassName()+"等");
				}else{
					txtClassName.setText("");
				}
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Lists the teacher's classes in rows of four and returns the user's choice to the caller. The
 * list comes from the classes cached in UserSingleton, or from the server through loadData when
 * there is no cache or reading it fails. fillClassList optionally filters the list by an
 * intent-supplied range, optionally prepends an id-0 entry, marks classes passed in
 * KEY_CLASS_ID_LIST as checked, and fills the adapter. In single-choice mode a tap goes straight
 * to onClassSelect, which writes the query class into UserSingleton and finishes; in multi-choice
 * mode the save button returns the adapter's selected classes.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ClassSelectorAdapter;
import com.sm.kid.teacher.module.teaching.entity.ClassSelectorItem;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRqt;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRsp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectorActivity extends BaseActivity implements ClassSelectorAdapter.OnClassSelectListener {

	public static final String KEY_MUTIL_CHOICE = "KEY_MUTIL_CHOICE";

	public static final String KEY_CLASS_ID_LIST = "KEY_CLASS_ID_LIST";

	public static final String KEY_SET_DEFAULT_CLASS = "KEY_SET_DEFAULT_CLASS";

	public static final String KEY_DISABLE_CLASS = "KEY_DISABLE_CLASS";
	
	/**
	 * Request code that callers pass to startActivityForResult and check in onActivityResult.
	 */
	public static final int ACTION_CLASSSELECTOR = 189;

	public static final int ACTION_MUTILSELECTOR = 190;

	private SwipeToLoadLayout swipeToLoadLayout;

	private ClassSelectorAdapter mAdapter;

	/**
	 * Classes to show as already checked; may be null when the caller passes no list.
	 */
	private ArrayList<PlatformClass> mListIDs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_class_selector);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();

		back.setVisibility(View.VISIBLE);
		title.setText("班级选择");

		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("保存");

		mAdapter = new ClassSelectorAdapter(this, 0, 0, new ArrayList<ClassSelectorItem>());
		// The adapter is told whether this screen sets the default class, matching the extra entry
		// fillClassList adds in that case.
		mAdapter.setDefaultClass(this.getIntent().getBooleanExtra(KEY_SET_DEFAULT_CLASS, false));

		boolean isMutilChoice = this.getIntent().getBooleanExtra(KEY_MUTIL_CHOICE, false);
		mListIDs = (ArrayList<PlatformClass>) this.getIntent().getSerializableExtra(KEY_CLASS_ID_LIST);
		// In single-choice mode the adapter reports a tap through onClassSelect, so the save
		// button has no use and is hidden.
		if (!isMutilChoice) {
			mAdapter.setListener(this);
			right_btn.setVisibility(View.GONE);
		}

		ListView swipeTarget = (ListView) findViewById(R.id.swipe_target);
		swipeTarget.setAdapter(mAdapter);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		// use the cached class list if present, otherwise load it from the server
		if(UserSingleton.getInstance().getClassInfos()!=null){
			
			ArrayList<PlatformClass> listClass = new ArrayList<PlatformClass>();
			try {
				for(PlatformClass e : UserSingleton.getInstance().getClassInfos()){
					// fillClassList sets checked flags on these same cached objects, so they are
					// cleared first to drop marks left by an earlier opening.
					e.setChecked(false);
					listClass.add(e);
				}
				fillClassList(listClass);
			} catch (Exception err) {
				err.printStackTrace();
				// If the cached list cannot be used, the refresh state is started so the listener
				// registered below loads the list from the server.
				swipeToLoadLayout.setRefreshing(true);
			}
		}else{
			swipeToLoadLayout.setRefreshing(true);
		}
	
		
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.right_btn) {
			Intent intent = new Intent();
			// Multi-choice result: the adapter's selected classes go back under the "model" key.
			intent.putExtra("model", mAdapter.getSelectClasses());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void loadData() {
		final PlatformClassRqt param = new PlatformClassRqt();
		param.setTeacherId(UserSingleton.getInstance().getTeacherId());
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());

		AsyncTaskWithProgressT<PlatformClassRsp> task = new AsyncTaskWithProgressT<PlatformClassRsp>() {

			protected void onPreExecute() {
				super.onPreExecute();

				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected PlatformClassRsp doInBackground(final Void... params1) {
				return HttpCommand.genericMethod(ClassSelectorActivity.this, param,
						"https://appservice.kidschool.example/kid4/teacher/class/listClass", PlatformClassRsp.class);
			}

			@SuppressLint("UseSparseArrays")
			@Override
			protected void onPostExecute(final PlatformClassRsp result) {
				super.onPostExecute(result);
				// The activity may have closed while the request ran; touching its views then is
				// skipped.
				if (isFinishing()) {
					return;
				}

				swipeToLoadLayout.setRefreshing(false);
				if (result != null && result.isSuc()) {
					// The old rows are removed only after a successful response, so a failed
					// refresh keeps the list already shown.
					mAdapter.clear();
					if (result.getData() != null) {
						fillClassList(result.getData());
					}
				}
			}
		};
		task.setContext(null).executeImmediately();
	}

	@Override
	public void onClassSelect(final PlatformClass model) {

		// The query class is what ClassRankActivity reads after RESULT_OK, so it must be set
		// before finishing.
		UserSingleton.getInstance().setQueryClassId(model.getClassId());
		UserSingleton.getInstance().setQueryClassName(model.getClassName());

		// When this screen sets the default class, the choice is also stored as the user's class
		// and current class, saved, and announced with an EventBus message of id 235 for any
		// subscriber.
		if (getIntent().getBooleanExtra(KEY_SET_DEFAULT_CLASS, false)) {
			UserSingleton.getInstance().setClassId(model.getClassId());
			UserSingleton.getInstance().setClassName(model.getClassName());
			UserSingleton.getInstance().setCurrent_classId(model.getClassId());
			UserSingleton.getInstance().setCurrent_className(model.getClassName());
			UserSingleton.saveUserInfo();
			
			BaseEventMsg msgModel = new BaseEventMsg();
			msgModel.setMsgId(235);
			EventBus.getDefault().post(msgModel);
		}

		setResult(RESULT_OK);
		finish();
	}

	private void fillClassList(List<PlatformClass> data) {
		// When this list is present, only classes whose id also appears in it are kept; classes
		// not in it are dropped from the selector.
		ArrayList<PlatformClass> listPublishRange = (ArrayList<PlatformClass>) getIntent().getSerializableExtra(KEY_DISABLE_CLASS);
		if (listPublishRange != null) {
			List<PlatformClass> listPlatformClass = new ArrayList<PlatformClass>();
			for (PlatformClass classItem : data) {
				boolean isContainer = false;
				for (PlatformClass rangeItem : listPublishRange) {
					if (classItem.getClassId() == rangeItem.getClassId()) {
						isContainer = true;
						break;
					}
				}
				if (isContainer == true) {
					listPlatformClass.add(classItem);
				}
			}
			data = listPlatformClass;
		}

		if (data != null) {
			// A synthetic entry with class id 0 is put first, so it occupies the first cell of the
			// first row.
			if (getIntent().getBooleanExtra(KEY_SET_DEFAULT_CLASS, false)) {
				PlatformClass modelMaster = new PlatformClass();
				modelMaster.setClassId(0L);
				modelMaster.setClassName("全园");
				modelMaster.setChecked(false);
				data.add(0, modelMaster);
			}
		}

		List<List<PlatformClass>> listArray = new ArrayList<List<PlatformClass>>();
		List<PlatformClass> listOrg = data;

		// Checked state is matched by class id, not object identity, because the caller's list
		// holds separate PlatformClass objects.
		if(mListIDs !=null){
			for(PlatformClass e : listOrg){
				for(PlatformClass selected : mListIDs){
					if(e.getClassId() == selected.getClassId()){
						e.setChecked(true);
					}				
				}
			}
		}

		// split the classes into rows of four
		List<PlatformClass> listSub = new ArrayList<PlatformClass>();
		// A row is closed at every multiple of four and after the last item: for 10 classes, i=4
		// closes row 0-3, i=8 closes row 4-7, and i=9 closes row 8-9, giving rows of 4, 4 and 2;
		// an empty list gives no rows.
		for (int i = 0; i < listOrg.size(); i++) {
			if (i % 4 == 0 && i != 0) {
				listArray.add(listSub);
				listSub = new ArrayList<PlatformClass>();
			}

			listSub.add(listOrg.get(i));
			if (i == listOrg.size() - 1) {
				listArray.add(listSub);
				listSub = new ArrayList<PlatformClass>();
			}
		}

		for (List<PlatformClass> rowClasses : listArray) {
			ClassSelectorItem item = new ClassSelectorItem();
			// Every row uses row type 0 and carries up to four classes.
			item.setRowType(0);
			item.setData(rowClasses);

			mAdapter.add(item);
		}
	}
}

/*
 * Lists the teacher's classes plus two added rows, for unassigned and graduated children, and
 * routes a tap by the "type" extra. loadData is reached only from the pull-to-refresh listener. It
 * fetches the classes, caches them in UserSingleton and rebuilds the adapter with the two added
 * rows at the end. It then starts two count requests that fill in those rows' child counts. Event
 * 3622 adjusts class counts in place after children are moved. With type "qrcode" or "addchild"
 * any tap opens the QR or create-child screen; otherwise the added rows open their own lists and
 * real classes open class details.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.QRCodeMakeActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ChildManageAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildManageChildAdjust;
import com.sm.kid.teacher.module.teaching.entity.CountSchoolBabyRqt;
import com.sm.kid.teacher.module.teaching.entity.CountSchoolBabyRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRqt;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRsp;

import java.util.ArrayList;

/**
 * 幼儿管理主Activity
 */
public class ChildManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ChildManageAdapter mAdapter;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * Holds the "type" extra; "qrcode" and "addchild" switch the title and the tap routing, and
	 * any other value, including null, gives the plain management mode.
	 */
	private String type;

	/**
	 * Both added rows are recreated on every successful load, and the count callbacks write into
	 * whichever instances are current.
	 */
	private PlatformClass mModelUnArrange;
	private PlatformClass mModelGraduated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_child_manage);
		super.onCreate(savedInstanceState);
		// loadData has no other caller, so the first fetch comes from putting the layout into the
		// refreshing state here.
		swipeToLoadLayout.setRefreshing(true);
	}

	@Override
	public void initView() {
		super.initView();
		type = getIntent().getStringExtra("type");
		// 标题
		back.setVisibility(View.VISIBLE);
		if ("qrcode".equals(type) || "addchild".equals(type)) {
			title.setText("选择班级");
		} else {
			title.setText("幼儿管理");
		}

		// The adapter starts empty and receives type so rows can be drawn for the current mode.
		mAdapter = new ChildManageAdapter(this, 0, 0, new ArrayList<PlatformClass>(), type);
		ListView listView = (ListView) findViewById(R.id.swipe_target);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	@Override
	public void onEventMainThread(BaseEventMsg eventMsg) {
		super.onEventMainThread(eventMsg);
		switch (eventMsg.getMsgId()) {
		// Counts are matched by class name. Example: moving 2 children from A to B, with countAdd
		// 2 and countReduce 2, raises B by 2 and lowers A by 2. A row matching both names gets
		// both changes.
		case 3622:// 幼儿调班之后刷新本页面数据
			ChildManageChildAdjust msgModel = (ChildManageChildAdjust) eventMsg;
			for (PlatformClass e : mAdapter.getData()) {
				if (e.getClassName().equals(msgModel.getClassNameAdd())) {
					e.setChildQty(e.getChildQty() + msgModel.getCountAdd());
				}
				if (e.getClassName().equals(msgModel.getClassNameReduce())) {
					e.setChildQty(e.getChildQty() - msgModel.getCountReduce());
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void loadData() {
		PlatformClassRqt param = new PlatformClassRqt();
		param.setTeacherId(UserSingleton.getInstance().getTeacherId());
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		new AsyncTaskWithProgressT<PlatformClassRsp>() {
			@Override
			protected PlatformClassRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ChildManageActivity.this, param, "https://appservice.school.example/kid4/teacher/class/listClass",
						PlatformClassRsp.class);
			}

			@Override
			protected void onPostExecute(PlatformClassRsp result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				// The spinner stops on any response, so a failed refresh still ends the refreshing
				// state.
				swipeToLoadLayout.setRefreshing(false);
				if (result != null && result.isSuc()) {
					// The list is cleared only on success, so a failed refresh keeps the rows
					// already shown.
					mAdapter.clear();

					if (result.getData() != null) {
						// The fetched classes are cached and persisted before being shown.
						UserSingleton.getInstance().setClassInfos(result.getData());
						UserSingleton.saveUserInfo();
						mAdapter.addAll(result.getData());
					}

					// Appended after the real classes, so these two rows always end the list, even
					// when no classes come back.
					mModelUnArrange = new PlatformClass();
					mModelUnArrange.setClassName("未分班幼儿");
					mAdapter.add(mModelUnArrange);

					mModelGraduated = new PlatformClass();
					mModelGraduated.setClassName("已毕业幼儿");
					mAdapter.add(mModelGraduated);

					// The two count requests run independently; each writes only its own row, so
					// their order of completion does not matter.
					loadDataUnArrange();
					loadDataGraduated();
				}
			}
		}.setContext(null).executeImmediately();
	}

	private void loadDataUnArrange() {
		CountSchoolBabyRqt param = new CountSchoolBabyRqt();
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		new AsyncTaskWithProgressT<CountSchoolBabyRsp>() {
			@Override
			protected CountSchoolBabyRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ChildManageActivity.this, param, "https://appservice.school.example/kid4/school/class/countChildWithoutClass",
						CountSchoolBabyRsp.class);
			}

			@Override
			protected void onPostExecute(CountSchoolBabyRsp result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				if (result != null && result.isSuc()) {
					// The response data is this row's child count, and notifyDataSetChanged
					// redraws it.
					mModelUnArrange.setChildQty(result.getData());
					mAdapter.notifyDataSetChanged();
				}
			}
		}.setContext(null).executeImmediately();
	}

	private void loadDataGraduated() {
		CountSchoolBabyRqt param = new CountSchoolBabyRqt();
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		new AsyncTaskWithProgressT<CountSchoolBabyRsp>() {
			@Override
			protected CountSchoolBabyRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ChildManageActivity.this, param, "https://appservice.school.example/kid4/school/class/countChildGraduated",
						CountSchoolBabyRsp.class);
			}

			@Override
			protected void onPostExecute(CountSchoolBabyRsp result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				if (result != null && result.isSuc()) {
					// Same as the unassigned count, but for the graduated row.
					mModelGraduated.setChildQty(result.getData());
					mAdapter.notifyDataSetChanged();
				}
			}
		}.setContext(null).executeImmediately();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlatformClass model = mAdapter.getItem((int) id);
		// The "qrcode" and "addchild" modes are checked first, so even the two added rows open
		// those screens in these modes.
		if ("qrcode".equals(type)) {
			Intent intent = new Intent(this, QRCodeMakeActivity.class);
			intent.putExtra("model", model);
			startActivity(intent);
			return;
		}
		if ("addchild".equals(type)) {
			Intent intent = new Intent(this, ChildManageCreateActivity.class);
			intent.putExtra("model", model);
			startActivity(intent);
			return;
		}
		// The added rows are recognised only by their display names, so a real class with one of
		// these names is routed the same way.
		if ("未分班幼儿".equals(model.getClassName()) || "已毕业幼儿".equals(model.getClassName())) {
			if ("未分班幼儿".equals(model.getClassName())) {
				Intent intent = new Intent(this, ChildManageUnArrangeClassActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
				return;
			} else {
				Intent intent = new Intent(this, ChildManageAlreadyGraduateActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
				return;
			}
		}
		// Every other row is a real class and opens its details.
		Intent intent = new Intent(this, ChildManageInfoActivity.class);
		intent.putExtra("model", model);
		startActivity(intent);
	}
}

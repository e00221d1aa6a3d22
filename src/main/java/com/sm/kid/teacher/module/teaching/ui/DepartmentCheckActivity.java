/*
 * Loads the platform's departments and lets the user check departments in groups, then returns the
 * checked ones. The response is regrouped into level-1 departments, each followed by its direct
 * children, and flattened into the adapter as header rows and child rows. Pull to refresh reloads
 * the list. Save walks that flattened order and resolves a checked group against its checked
 * children before returning the list under "model".
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.DepartmentCheckAdapter;
import com.sm.kid.teacher.module.teaching.entity.PlatformDept;
import com.sm.kid.teacher.module.teaching.entity.PlatformDeptRqt;
import com.sm.kid.teacher.module.teaching.entity.PlatformDeptRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentCheckActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView ptrView;

	private DepartmentCheckAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_department);
		super.onCreate(savedInstanceState);

		loadData();
	}

	@Override
	public void initView() {
		super.initView();

		back.setVisibility(View.VISIBLE);
		title.setText("批量选择部门");

		right_btn.setText("保存");
		right_btn.setVisibility(View.VISIBLE);

		mAdapter = new DepartmentCheckAdapter(this, 0, 0, new ArrayList<PlatformDept>());
		ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		ptrView.getRefreshableView().setAdapter(mAdapter);
	}

	private void loadData() {
		final PlatformDeptRqt param = new PlatformDeptRqt();
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());

		AsyncTaskWithProgressT<PlatformDeptRsp> task = new AsyncTaskWithProgressT<PlatformDeptRsp>() {

			protected void onPreExecute() {
				super.onPreExecute();

				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected PlatformDeptRsp doInBackground(final Void... params) {
				return HttpCommand.genericMethod(DepartmentCheckActivity.this, param,
						"https://appservice.kidschool.example/kid4/teacher/message/listDept", PlatformDeptRsp.class);
			}

			@Override
			protected void onPostExecute(final PlatformDeptRsp result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}

				ptrView.onRefreshComplete();
				if (result != null && result.isSuc()) {
					// The list is cleared only on a successful response, so a failed refresh
					// leaves the previous departments on screen.
					mAdapter.getData().clear();
					if (result.getData() != null) {
						// group departments under their top-level parent
						HashMap<Long, List<PlatformDept>> map = new HashMap<Long, List<PlatformDept>>();

						for (PlatformDept dept : result.getData()) {
							// Each level-1 department becomes a group header; a repeated level-1
							// id keeps only the first one seen.
							if (dept.getDeptLevel() == 1 && map.get(dept.getDeptId()) == null) {
								map.put(dept.getDeptId(), new ArrayList<PlatformDept>());
								dept.setGroup(true);
								dept.setChecked(false);
								map.get(dept.getDeptId()).add(dept);
							}
						}

						// A second pass is needed so children are attached whatever their position
						// in the response; only departments whose parent is a level-1 department
						// are kept, deeper ones are dropped.
						for (PlatformDept dept : result.getData()) {
							if (map.containsKey(dept.getParentId())) {
								dept.setGroup(false);
								dept.setChecked(false);
								map.get(dept.getParentId()).add(dept);
							}
						}

						// Groups appear in HashMap iteration order, not server order, but each
						// header is always followed by its own children.
						for (List<PlatformDept> deptList : map.values()) {
							mAdapter.getData().addAll(deptList);
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		task.setContext(this).executeImmediately();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.right_btn) {
			ArrayList<PlatformDept> listClass = new ArrayList<PlatformDept>();

			boolean groupSelected = false;
			PlatformDept rootDept = null;
			// This relies on each group header coming just before its children, as loadData builds
			// it.
			for (int i = 0; i < mAdapter.getData().size(); i++) {
				PlatformDept e = mAdapter.getData().get(i);

				if (e.isGroup()) {
					rootDept = e;
					groupSelected = e.isChecked();

					if (e.isChecked()) {
						listClass.add(e);
					}
				} else {
					if (e.isChecked()) {
						if (groupSelected) {
							// A checked child replaces its checked group: group A checked with
							// child a1 checked and a2 unchecked returns [a1], while A checked with
							// no checked child returns [A]; removing A again for a second checked
							// child has no effect.
							listClass.remove(rootDept);
						}
						listClass.add(e);
					}
				}
			}

			Intent backIntent = new Intent();
			backIntent.putExtra("model", listClass);
			setResult(RESULT_OK, backIntent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}
}

/*
 * Shows who has signed up for one activity as a pull-to-refresh list. initView reads the activity
 * id and the sign-up count from the intent. onCreate wires up the list, adapter and empty view and
 * then calls loadData. loadData fetches the applicants in the background, keeps the last
 * successful response in mModel, and on the UI thread refills the adapter and sets the empty view
 * to empty, success or failed.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.module.teaching.adapter.PartyApplyIndexAdapter;
import com.sm.kid.teacher.module.teaching.entity.ApplicantsReq;
import com.sm.kid.teacher.module.teaching.entity.ApplicantsRes;

import java.util.ArrayList;

/**
 * @title 活动详情中报名详情界面
 */
public class ActivityApplyIndexActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView ptrView;
	private PartyApplyIndexAdapter mAdapter;
	private EmptyView emptyView;
	private TextView countPeople;
	private long activityId;
	private int countApply;
	private ApplicantsRes mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activity_apply_index);

		super.onCreate(savedInstanceState);
		mAdapter = new PartyApplyIndexAdapter(this, new ArrayList<>());

		ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		ptrView.getRefreshableView().setAdapter(mAdapter);
		emptyView = (EmptyView) findViewById(R.id.activity_activity_apply_index_empty_view);
		emptyView.setBtnVis(false);
		emptyView.bindView(ptrView);
		emptyView.loading();
		// loadData relies on activityId already having been taken from the intent by initView; if
		// it is 0, no request is made and the screen ends in the failed state.
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("报名情况");
		countPeople = (TextView) findViewById(R.id.countPeople);
		activityId = getIntent().getLongExtra("activityId", 0);
		// The count comes only from the extra and defaults to 0, so the label reads "0人" when the
		// caller omits it; the loaded list never updates it.
		countApply = getIntent().getIntExtra("countApply", 0);
		countPeople.setText(countApply + "人");

	}

	@Override
	public void onClick(View arg0) {

		super.onClick(arg0);
		switch (arg0.getId()) {
			case R.id.back:
				finish();
				break;
		}

	}

	@Override
	public void onPullDownToRefresh() {
		loadData();
	}

	/**
	 * No paging: pulling up does nothing, and the whole list is reloaded only by pulling down.
	 */
	@Override
	public void onPullUpToRefresh() {


	}

	private void loadData() {
		if (emptyView.checkEmptyOrFailed()) {
			emptyView.loading();
		} else {
			emptyView.success();
		}
		new AsyncTaskWithProgressT<Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				ApplicantsRes model = null;
				// A non-positive id skips the request and leaves model null, so the task returns
				// false.
				if (activityId > 0) {
					ApplicantsReq param = new ApplicantsReq();
					param.setActivityId(activityId);
					model = HttpCommand.genericMethod(ActivityApplyIndexActivity.this, param,
							"https://appservice.kidschool.example/kid4/school/class/activity/getapplicants",
							ApplicantsRes.class);
				}

				if (model == null) {
					return false;
				}
				// mModel is replaced only by a successful response with data. A later success
				// without data leaves the earlier response in place, so its list is shown again.
				if (model.isSuc() && model.getData() != null) {
					mModel = model;
				}
				return model.isSuc();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					ptrView.onRefreshComplete();
					if (result) {
						mAdapter.getData().clear();
						if (mModel == null || mModel.getData()== null || mModel.getData().getData().size() == 0) {
							emptyView.setTips("暂无数据");
							emptyView.empty();
						} else {
							mAdapter.getData().addAll(mModel.getData().getData());
							emptyView.success();
						}
						mAdapter.notifyDataSetChanged();
					} else {
						emptyView.failed();
						// The string names this method for the retry button, so it must be kept in
						// step if loadData is renamed.
						emptyView.buttonClick(ActivityApplyIndexActivity.this, "loadData");
					}
				}
			}
		}.setContext(this).executeImmediately();
	}
}

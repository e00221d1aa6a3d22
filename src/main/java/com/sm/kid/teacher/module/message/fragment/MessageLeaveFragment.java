/*
 * Lists children's leave applications for one day. The day comes from a createTime argument, or is
 * today by default, and is kept as the text of txtCurDay. The previous and next buttons and the
 * date picker change it, clear the list and call loadData. loadData fills the request's class,
 * teacher and platform fields according to the user's app type. Its callback fills the adapter and
 * switches the EmptyView between loading, success, empty and failed, with the button set to call
 * loadData again.
 */
package com.sm.kid.teacher.module.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.adapter.MessagLeaveAdapter;
import com.sm.kid.teacher.module.message.entity.ApproveChildOffApplyRqt;
import com.sm.kid.teacher.module.message.entity.ChildOffAPPRsp;
import com.sm.kid.teacher.module.message.entity.ChildOffApply;
import com.sm.kid.teacher.module.message.entity.PlatformLeaveRqt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 消息-请假
 *
 */
public class MessageLeaveFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	private TextView txtPreDay, txtCurDay, txtNextDay;
	private TextView tipsTxt;
	private EmptyView mEmptyView;
	private PullToRefreshListView ptrView;
	private MessagLeaveAdapter mAdapter;
	/**
	 * Self reference passed to EmptyView.buttonClick together with the name "loadData" so the
	 * empty and failed views can start a reload.
	 */
	private MessageLeaveFragment fragment = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built before onCreateView attaches it to the list.
		mAdapter = new MessagLeaveAdapter(getActivity(), 0, 0, new ArrayList<ChildOffApply>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A missing or zero createTime means today's date is shown.
		long createTime = getArguments().getLong("createTime");
		View v = inflater.inflate(R.layout.fragment_message_leave, null);
		mEmptyView = (EmptyView)v.findViewById(R.id.empty_view);
		ptrView = (PullToRefreshListView) v.findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		ptrView.getRefreshableView().setAdapter(mAdapter);
		ptrView.getRefreshableView().setOnItemClickListener(this);

		// The placeholder is bound to the list and shows loading until the first response.
		mEmptyView.bindView(ptrView);
		mEmptyView.loading();

		txtPreDay = (TextView) v.findViewById(R.id.txtPreDay);
		txtPreDay.setOnClickListener(this);
		txtCurDay = (TextView) v.findViewById(R.id.txtCurDay);
		txtCurDay.setOnClickListener(this);
		txtNextDay = (TextView) v.findViewById(R.id.txtNextDay);
		txtNextDay.setOnClickListener(this);
		if(createTime != 0L) {
			txtCurDay.setText(TimeUtil.dealTime3(new Date(createTime)));
		} else {
			txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));
		}
		tipsTxt = (TextView)v.findViewById(R.id.nodata_tips);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits until onActivityCreated, when every view that loadData touches has
		// been assigned.
		loadData();
	}

	private void loadData() {
		// Only when checkEmptyOrFailed() is true does the placeholder go back to loading;
		// otherwise success() keeps the current rows visible while a refresh runs.
		if(mEmptyView.checkEmptyOrFailed()) {
			mEmptyView.loading();
		} else {
			mEmptyView.success();
		}

		TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
		final PlatformLeaveRqt param = new PlatformLeaveRqt();
		// App type 0 narrows the query to the user's class and teacher, app type 1 sends class 0
		// with the platform id, and any other type sends only the date.
		if(UserSingleton.getInstance().getAppType() == 0) {
			param.setClassId(user.getClassId());
			param.setTeacherId(user.getTeacherId());
		}
		// The date is parsed from the displayed text, so that text must stay in a format
		// TimeUtil.getDate1 reads.
		param.setMsgDate(TimeUtil.getDate1(txtCurDay.getText().toString()).getTime());
		if(UserSingleton.getInstance().getAppType() == 1) {
			param.setClassId(0L);
			param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		}
		new AsyncTaskWithProgressT<ChildOffAPPRsp>() {
			@Override
			protected ChildOffAPPRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(MessageLeaveFragment.this.getActivity(), param, "https://appservice.kidcampus.example/kid4/teacher/message/listChildOffApply", ChildOffAPPRsp.class);
			}

			@Override
			protected void onPostExecute(ChildOffAPPRsp result) {
				super.onPostExecute(result);

				// Skips all view updates when the fragment has been detached before the response
				// arrives.
				if (!MessageLeaveFragment.this.isAdded())
					return;

				ptrView.onRefreshComplete();
				if (result != null && result.isSuc()) {
					// A successful response replaces the whole list. A null data list leaves it
					// empty without changing the placeholder.
					mAdapter.getData().clear();
					if (result.getData() != null) {
						mAdapter.getData().addAll(result.getData());
						mEmptyView.success();
					}
					// An empty day shows the tip text and a button that calls loadData again.
					if(result.getData() != null && result.getData().size() == 0){
						mEmptyView.setTipText("今天没有幼儿请假(*^__^*)");
						mEmptyView.empty();
						mEmptyView.setBtnVis(true);
						mEmptyView.buttonClick(fragment,"loadData");
					}

					mAdapter.notifyDataSetChanged();
				} else {
					// A null or unsuccessful response shows the failed state, with the same reload
					// button.
					mEmptyView.failed();
					mEmptyView.buttonClick(fragment,"loadData");
				}
			}
		}.setContext(null).setFragment(this).executeImmediately();
	}

	private void commitPermit(final ApproveChildOffApplyRqt param, final ChildOffApply coaModel) {
		new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(MessageLeaveFragment.this.getActivity(), param, "https://appservice.kidcampus.example/kid4/teacher/message/approveChildOffApply", BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);

				if (!MessageLeaveFragment.this.isAdded())
					return;

				if (result != null && result.isSuc()) {
					DialogUtil.ToastMsg(MessageLeaveFragment.this.getActivity(), "请假已批准!");
					coaModel.setReadDatetime(Calendar.getInstance().getTimeInMillis());
					mAdapter.notifyDataSetChanged();
				}
			}
		}.setContext(MessageLeaveFragment.this.getActivity()).setFragment(MessageLeaveFragment.this).executeImmediately();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPullDownToRefresh() {
		loadData();
	}

	@Override
	public void onPullUpToRefresh() {
		ptrView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtCurDay:// 按日期筛选
				PopupCalendarUtil.showDatePickerDialog(getActivity(), txtCurDay, TimeUtil.getDate1(txtCurDay.getText().toString()), new PopupCalendarUtil.onDatePickerListener() {
					@Override
					public void onChoiceFinish() {
						// Clears the list and shows loading before the chosen day's request.
						mAdapter.clear();
						mEmptyView.loading();
						loadData();
					}
				});
				break;
			case R.id.txtPreDay:// 显示前一天
				// Shifts the shown date back by one day through Calendar and writes the new text
				// before loadData reads it.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
				mAdapter.clear();
				mEmptyView.loading();
				loadData();
				break;
			case R.id.txtNextDay:// 显示后一天
				calendar = Calendar.getInstance();
				calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
				mAdapter.clear();
				mEmptyView.loading();
				loadData();
				break;
			default:
				break;
		}
	}
}

/*
 * Shows the medicine-delegation entries for one chosen day, fetched from the server into a
 * pull-to-refresh list that sits behind a loading, empty or failed view. onCreateView builds the
 * views and sets the day label from the "createTime" argument, or to today. onActivityCreated then
 * runs the first loadData. Every refresh, day-arrow tap and calendar choice calls loadData again.
 * The label's text holds the selected day: loadData parses it back into the request date, and the
 * arrow handlers parse it, shift it by one day and write it back.
 */
package com.sm.kid.teacher.module.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.adapter.MessagMedicineAdapter;
import com.sm.kid.teacher.module.message.entity.ChildMedicineDelegateRsp;
import com.sm.kid.teacher.module.message.entity.PlatformLeaveRqt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MessageMedicineFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener {
	private PullToRefreshListView ptrView;
	private EmptyView mEmptyView;
	private MessagMedicineAdapter mAdapter;
	/**
	 * Passed to the empty view's buttonClick together with the method name "loadData" when the
	 * retry button is set up.
	 */
	private MessageMedicineFragment fragment = this;
	private TextView txtPreDay, txtCurDay, txtNextDay;
	private TeacherUserInfo.UserInfo user;// 用户信息实体

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created before any view exists; onCreateView attaches it, and loadData
		// clears and refills its list in place.
		mAdapter = new MessagMedicineAdapter(getActivity(), 0, 0,
				new ArrayList<>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// getLong gives 0 when "createTime" is missing, and 0 selects today below.
		long createTime = getArguments().getLong("createTime");

		View view = inflater.inflate(R.layout.fragment_message_medicine, null);
		ptrView = (PullToRefreshListView) view.findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		ptrView.getRefreshableView().setAdapter(mAdapter);
		mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
		mEmptyView.bindView(ptrView);
		mEmptyView.loading();

		txtPreDay = (TextView) view.findViewById(R.id.txtPreDay);
		txtPreDay.setOnClickListener(this);
		txtCurDay = (TextView) view.findViewById(R.id.txtCurDay);
		txtCurDay.setOnClickListener(this);
		txtNextDay = (TextView) view.findViewById(R.id.txtNextDay);
		txtNextDay.setOnClickListener(this);

		txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));
		// A nonzero createTime is read as milliseconds since the epoch, so the label shows that
		// moment's day.
		if (createTime != 0) {
			txtCurDay.setText(TimeUtil.dealTime3(new Date(createTime)));
		} else {
			txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance()
					.getTime()));
		}

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	private void loadData() {
		// The view state is set before the request starts: loading when checkEmptyOrFailed()
		// holds, success otherwise.
		if (mEmptyView.checkEmptyOrFailed()) {
			mEmptyView.loading();
		} else {
			mEmptyView.success();
		}
		user = UserSingleton.getInstance();
		final PlatformLeaveRqt param = new PlatformLeaveRqt();
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		// The request date is parsed from the label text, so the server is always asked for the
		// day the label shows.
		param.setMsgDate(TimeUtil.getDate1(txtCurDay.getText().toString())
				.getTime());
		// App type 0 narrows the request to the user's class and teacher; other types send only
		// the platform id and date.
		if (UserSingleton.getInstance().getAppType() == 0) {
			param.setClassId(user.getClassId());
			param.setTeacherId(user.getTeacherId());
		}

		final String urlString = "https://api.kidschool.example/kid4/teacher/message/listChildMedicineDelegate";
		new AsyncTaskWithProgressT<ChildMedicineDelegateRsp>() {
			@Override
			protected ChildMedicineDelegateRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(MessageMedicineFragment.this.getActivity(), param,
						urlString, ChildMedicineDelegateRsp.class);
			}

			@Override
			protected void onPostExecute(ChildMedicineDelegateRsp result) {
				super.onPostExecute(result);
				// UI work is skipped when the fragment was detached while the request ran.
				if (MessageMedicineFragment.this.isAdded()) {
					ptrView.onRefreshComplete();
					if (result != null && result.isSuc()) {
						// The list is cleared before the null check, so a success with null data
						// shows no rows and no empty tip.
						mAdapter.getData().clear();
						if (result.getData() != null) {
							mAdapter.getData().addAll(result.getData());
							mEmptyView.success();
						}
						// Only a present but empty list gets the tip and retry button; a non-empty
						// list ends in the success state.
						if (result.getData() != null
								&& result.getData().size() == 0) {
							mEmptyView.setTipText("今天没有幼儿需要委托服药(*^__^*)");
							mEmptyView.empty();
							mEmptyView.setBtnVis(true);
							mEmptyView.buttonClick(MessageMedicineFragment.this.fragment, "loadData");
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// Both a null result and a result whose isSuc() is false end here, with a
						// retry button.
						mEmptyView.failed();
						mEmptyView.buttonClick(MessageMedicineFragment.this.fragment, "loadData");
					}
				}
			}
		}.setContext(null).setFragment(this).executeImmediately();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCurDay:
			PopupCalendarUtil.showDatePickerDialog(getActivity(), txtCurDay,
					TimeUtil.getDate1(txtCurDay.getText().toString()),
					new PopupCalendarUtil.onDatePickerListener() {

						@Override
						public void onChoiceFinish() {
							// The old day's rows are cleared at once, so they are not shown while
							// the chosen day loads.
							mAdapter.clear();
							mEmptyView.loading();
							loadData();
						}
					});
			break;
		case R.id.txtPreDay:
			// Calendar.add rolls across month and year ends, so the day before 1 March is the last
			// day of February.
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
			calendar1.add(Calendar.DATE, -1);
			txtCurDay.setText(TimeUtil.dealTime3(calendar1.getTime()));
			mAdapter.clear();
			mEmptyView.loading();
			loadData();
			break;
		case R.id.txtNextDay:
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
			// Same as the previous-day case with +1, so 31 December moves to 1 January of the next
			// year.
			calendar2.add(Calendar.DATE, 1);
			txtCurDay.setText(TimeUtil.dealTime3(calendar2.getTime()));
			mAdapter.clear();
			mEmptyView.loading();
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the day already shown; loadData ends the refresh animation when
		// the response arrives.
		loadData();
	}
}

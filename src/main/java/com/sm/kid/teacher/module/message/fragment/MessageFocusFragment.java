/*
 * Lists the children flagged for close watch on one day, with previous/next arrows and a date
 * picker above a pull-to-refresh list, and an EmptyView for the loading, empty and failed states.
 * The starting day comes from the createTime argument, or today when it is 0. The day is kept only
 * as txtCurDay text, which loadData parses into the request. loadData posts the platform, teacher
 * and class ids with the day to listChildCare and replaces the adapter's rows with the reply. On
 * an empty or failed reply, the EmptyView button is wired to call loadData again by name.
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
import com.sm.kid.teacher.module.message.adapter.MessagFocusAdapter;
import com.sm.kid.teacher.module.message.entity.ChildCareRsp;
import com.sm.kid.teacher.module.message.entity.PlatformFocusRqt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MessageFocusFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView ptrView;
    private MessagFocusAdapter mAdapter;
    private EmptyView mEmptyView;
    /**
     * Lets the anonymous task pass this fragment to EmptyView.buttonClick as the target of the
     * named retry.
     */
    private MessageFocusFragment fragment;
    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;
    private TextView tipsTxt;


    public MessageFocusFragment() {
        this.fragment = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the same adapter and row list are
        // reused if the view is rebuilt.
        mAdapter = new MessagFocusAdapter(getActivity(), 0, 0, new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing key reads as 0, which falls back to today below; the arguments Bundle itself
        // must be set.
        long createTime = bundle.getLong("createTime");
        View view = inflater.inflate(R.layout.fragment_message_focus, null);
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

        tipsTxt = (TextView) view.findViewById(R.id.nodata_tips);

        // createTime is epoch milliseconds, turned into the same text format that loadData parses.
        if (createTime != 0) {
            txtCurDay.setText(TimeUtil.dealTime3(new Date(createTime)));
        } else {
            txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    // Invoked by name from EmptyView.buttonClick
    private void loadData() {
        // When checkEmptyOrFailed is true the view switches to loading, and otherwise to success,
        // so a refresh over rows already shown leaves the list visible.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else
            mEmptyView.success();

        final TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        final PlatformFocusRqt param = new PlatformFocusRqt();
        param.setMsgDate(TimeUtil.getDate1(txtCurDay.getText().toString()).getTime());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setTeacherId(user.getTeacherId());
        // Class accounts (appType 0) send their class id; every other app type sends classId 0.
        if (UserSingleton.getInstance().getAppType() == 0)
            param.setClassId(user.getClassId());
        else
            param.setClassId(0);

        new AsyncTaskWithProgressT<ChildCareRsp>() {

            @Override
            protected ChildCareRsp doInBackground(Void... params) {

                return HttpCommand.genericMethod(getActivity(), param, "https://appservice.kidapp.example/kid4/teacher/message/listChildCare", ChildCareRsp.class);
            }

            @Override
            protected void onPostExecute(ChildCareRsp result) {
                super.onPostExecute(result);
                if (MessageFocusFragment.this.isAdded()) {
                    ptrView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        // Rows are replaced, not appended, so pull-up fetches the same day again
                        // rather than paging.
                        mAdapter.getData().clear();
                        // A null list leaves the rows cleared and the EmptyView in whatever state
                        // loadData set.
                        if (result.getData() != null) {
                            mAdapter.getData().addAll(result.getData());
                            mEmptyView.success();
                        }
                        // An empty list overrides the success set just above with the empty tip
                        // and a retry button.
                        if (result.getData() != null && result.getData().size() == 0) {
                            mEmptyView.setTipText("今天没有幼儿需要重点观察(*^__^*)");
                            mEmptyView.empty();
                            mEmptyView.setBtnVis(true);
                            mEmptyView.buttonClick(fragment,
                                    "loadData");
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Null or unsuccessful replies show the failed state with the same retry
                        // hook; the old rows stay because the clear only runs on success.
                        mEmptyView.failed();
                        mEmptyView.buttonClick(fragment, "loadData");
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    @Override
    public void onPullDownToRefresh() {
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        Calendar calendar;
        switch (v.getId()) {
            case R.id.txtCurDay:
                PopupCalendarUtil.showDatePickerDialog(getActivity(),
                        txtCurDay,
                        TimeUtil.getDate1(txtCurDay.getText().toString()),
                        new PopupCalendarUtil.onDatePickerListener() {


                            @Override
                            public void onChoiceFinish() {
                                // Clearing and showing loading first keeps the previous day's
                                // children off screen until the new reply arrives.
                                mAdapter.clear();
                                mEmptyView.loading();
                                loadData();
                            }
                        });
                break;

            case R.id.txtPreDay:

                calendar = Calendar.getInstance();
                calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                // Moves one day back; Calendar carries across month and year ends, and the arrows
                // below follow the same clear, loading and reload order.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
                mAdapter.clear();
                mEmptyView.loading();
                loadData();
                break;

            case R.id.txtNextDay:
                calendar = Calendar.getInstance();
                calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
                mAdapter.clear();
                mEmptyView.loading();
                loadData();
                break;
        }
    }

}

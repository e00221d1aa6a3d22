/*
 * Shows the logged-in teacher's monthly attendance. A month's details are requested on creation,
 * on each month change and when a matching EventBus event arrives, and are handed to
 * AttendanceStatisticsAdapter. The month being viewed is held in the month field, and the header
 * text is rewritten from it whenever it changes. showMonth flattens the early, outside, missed and
 * late lists into one item list behind a header slot and tells the adapter where each section
 * starts. Replies that arrive after the fragment is detached are dropped.
 */
package com.sm.kid.teacher.module.attend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseNotV4Fragment;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.adapter.AttendanceStatisticsAdapter;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyClock;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyMonthDetail;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyMonthDetailRqt;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyMonthDetailRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考勤-统计：本人某月（默认本月）的出勤汇总，以及早退、外勤、缺卡、迟到的打卡记录。
 */
public class AttendanceStatisticsFragment extends BaseNotV4Fragment {

    private TextView txtPreMonth, txtCurMonth, txtNextMonth;
    private RecyclerView recyclerView;
    private AttendanceStatisticsAdapter mAdapter;
    /**
     * 所查看的月份
     */
    private Calendar month = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attend_statistics, container, false);
        txtPreMonth = (TextView) v.findViewById(R.id.txtPreMonth);
        txtCurMonth = (TextView) v.findViewById(R.id.txtCurMonth);
        txtNextMonth = (TextView) v.findViewById(R.id.txtNextMonth);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        txtPreMonth.setOnClickListener(this);
        // Only the two arrow views get the listener; the month text in the middle takes no clicks
        // here.
        txtNextMonth.setOnClickListener(this);

        txtCurMonth.setText(TimeUtil.dealTime10(month.getTime()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; showMonth replaces its data.
        mAdapter = new AttendanceStatisticsAdapter(getActivity(), new ArrayList<TeacherDutyClock>());
        recyclerView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        final TeacherDutyMonthDetailRqt rqt = new TeacherDutyMonthDetailRqt();
        // The platform and teacher come from the cached current user and are read again on each
        // load.
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
        rqt.setDutyMonth(TimeUtil.getStartTimeOfMonth(month));
        final Context context = getActivity();
        new AsyncTaskWithProgressT<TeacherDutyMonthDetailRsp>() {
            @Override
            protected TeacherDutyMonthDetailRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, rqt, "https://appservice.example/kid4/teacher/duty/teacherMonth/detail", TeacherDutyMonthDetailRsp.class);
            }

            @Override
            protected void onPostExecute(TeacherDutyMonthDetailRsp result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                // On failure the previous month's content stays on screen, while the header
                // already shows the new month.
                if (result != null && result.isSuc() && result.getData() != null) {
                    showMonth(result.getData());
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * 第0项是汇总头部（适配器不读它的数据），之后依次是早退、外勤、缺卡、迟到记录，各段第一项的位置交给适配器显示段标题
     */
    private void showMonth(TeacherDutyMonthDetail detail) {
        List<TeacherDutyClock> data = new ArrayList<>();
        // The null placeholder keeps position 0 for the summary header.
        data.add(null);
        // 0 marks an absent section; it can't clash with a real start because position 0 is the
        // header.
        int earlyIndex = 0, outIndex = 0, missIndex = 0, lateIndex = 0;
        if (detail.getEarlyList() != null && detail.getEarlyList().size() > 0) {
            // Each start is the list size before appending, e.g. 2 early and 3 outside records
            // give earlyIndex 1 and outIndex 3, and a following missed section starts at 6.
            earlyIndex = data.size();
            data.addAll(detail.getEarlyList());
        }
        if (detail.getOutList() != null && detail.getOutList().size() > 0) {
            outIndex = data.size();
            data.addAll(detail.getOutList());
        }
        if (detail.getMissList() != null && detail.getMissList().size() > 0) {
            missIndex = data.size();
            data.addAll(detail.getMissList());
        }
        if (detail.getLateList() != null && detail.getLateList().size() > 0) {
            lateIndex = data.size();
            data.addAll(detail.getLateList());
        }
        // All of these must be set before notifyDataSetChanged, which is when the adapter rebinds
        // its rows.
        mAdapter.setModelRsp(detail);
        mAdapter.setEarlyIndex(earlyIndex);
        mAdapter.setOutIndex(outIndex);
        mAdapter.setMissIndex(missIndex);
        mAdapter.setLateIndex(lateIndex);
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Events can arrive while the fragment is detached; the reload is skipped then.
        if (msg == null || !isAdded()) {
            return;
        }
        switch (msg.getMsgId()) {
            // 打卡成功后刷新本月统计
            case 3637:
                // Reloads the month currently being viewed, which is not always the current month.
                loadData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtPreMonth:
                // No lower limit; Calendar rolls the year, e.g. January goes back to December of
                // the year before.
                month.add(Calendar.MONTH, -1);
                txtCurMonth.setText(TimeUtil.dealTime10(month.getTime()));
                loadData();
                break;
            case R.id.txtNextMonth:
                // 不能查看本月以后的月份
                if (TimeUtil.getStartTimeOfMonth(month) < TimeUtil.getStartTimeOfMonth(Calendar.getInstance())) {
                    // Runs only while the viewed month starts before the current month, so at the
                    // current month the button does nothing.
                    month.add(Calendar.MONTH, 1);
                    txtCurMonth.setText(TimeUtil.dealTime10(month.getTime()));
                    loadData();
                }
                break;
        }
    }
}

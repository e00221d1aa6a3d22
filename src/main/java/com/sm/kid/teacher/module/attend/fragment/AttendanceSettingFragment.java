/*
 * Principal's attendance view for the whole kindergarten. onResume first asks the server whether
 * attendance is switched on; only when it is does the fragment show the detail area and call
 * loadDay. loadDay sends two independent requests for the day shown in txtCurDay: a day summary
 * written into two text lines, and a per-teacher list put into CheckMasterIndexAdapter. The text
 * of txtCurDay is the only record of the selected day; the previous and next buttons and the date
 * picker all rewrite it and then reload. Each reply callback returns early if the fragment is no
 * longer attached.
 */
package com.sm.kid.teacher.module.attend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseNotV4Fragment;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.adapter.CheckMasterIndexAdapter;
import com.sm.kid.teacher.module.attend.entity.CheckTeacherRqt;
import com.sm.kid.teacher.module.attend.entity.GetAttendStatusRqt;
import com.sm.kid.teacher.module.attend.entity.GetAttendStatusRsp;
import com.sm.kid.teacher.module.attend.entity.PlatformDutyDay;
import com.sm.kid.teacher.module.attend.entity.PlatformDutyDayDetailRsp;
import com.sm.kid.teacher.module.attend.entity.PlatformDutyDayMasterRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 考勤-管理（园长）：全园教师某天（默认今天）的打卡汇总和每位教师的打卡时间。
 * 园所未开启考勤时只显示开启提示，开关在“考勤设置”（AttendanceSettingActivity）中。
 */
public class AttendanceSettingFragment extends BaseNotV4Fragment {

    /**
     * The middle view's text is the selected day. It is written with TimeUtil.dealTime3 and parsed
     * back with TimeUtil.getDate1, so the two formats must match.
     */
    private TextView txtPreDay, txtCurDay, txtNextDay;
    private TextView txtAttendClosed;
    /**
     * Shown only while attendance is switched on; txtAttendClosed takes its place otherwise.
     */
    private View lyAttendDetail;
    private TextView txtStaff, txtClock;
    private TextView txtNoData;
    private ListView listView;
    /**
     * Created once with an empty list and refilled in place with clear and addAll on each detail
     * reply.
     */
    private CheckMasterIndexAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attend_setting, container, false);
        txtPreDay = (TextView) v.findViewById(R.id.txtPreDay);
        txtCurDay = (TextView) v.findViewById(R.id.txtCurDay);
        txtNextDay = (TextView) v.findViewById(R.id.txtNextDay);
        txtAttendClosed = (TextView) v.findViewById(R.id.txtAttendClosed);
        lyAttendDetail = v.findViewById(R.id.lyAttendDetail);
        txtStaff = (TextView) v.findViewById(R.id.txtStaff);
        txtClock = (TextView) v.findViewById(R.id.txtClock);
        txtNoData = (TextView) v.findViewById(R.id.txtNoData);
        listView = (ListView) v.findViewById(R.id.listview);
        // The fragment itself is the listener; its onClick handles these three ids.
        txtPreDay.setOnClickListener(this);
        txtCurDay.setOnClickListener(this);
        txtNextDay.setOnClickListener(this);

        // Starts on today; every later load reads the day back from this text.
        txtCurDay.setText(TimeUtil.dealTime3(new Date()));
        mAdapter = new CheckMasterIndexAdapter(getActivity(), 0, 0, new ArrayList<PlatformDutyDayDetailRsp.DataBean>());
        listView.setAdapter(mAdapter);
        return v;
    }

    /**
     * 每次回到页面都重查考勤开关，从“考勤设置”返回后即按新的开关状态显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // No data is loaded in onCreateView; the first load happens here, after the switch check.
        loadAttendStatus();
    }

    private void loadAttendStatus() {
        final GetAttendStatusRqt rqt = new GetAttendStatusRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        final Context context = getActivity();
        new AsyncTaskWithProgressT<GetAttendStatusRsp>() {
            @Override
            protected GetAttendStatusRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, rqt, "https://appservice.example/kid4/teacher/duty/switchMode/getStatus", GetAttendStatusRsp.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(GetAttendStatusRsp result) {
                super.onPostExecute(result);
                // The reply can arrive after the fragment was removed; views are not touched and
                // loadDay is not called then.
                if (!isAdded()) {
                    return;
                }
                // On failure or no reply the visibility is left as it was, so the previous state
                // stays on screen.
                if (result != null && result.isSuc()) {
                    // Zero means switched off: the detail area is hidden and no day data is
                    // requested.
                    if (result.getData() == 0) {
                        lyAttendDetail.setVisibility(View.GONE);
                        txtAttendClosed.setVisibility(View.VISIBLE);
                    } else {
                        txtAttendClosed.setVisibility(View.GONE);
                        lyAttendDetail.setVisibility(View.VISIBLE);
                        // Only this path reloads the day on resume, so every return to the page
                        // refreshes the day while attendance is on.
                        loadDay();
                    }
                }
            }
        }.executeImmediately();
    }

    private void loadDay() {
        // One request object is shared by both tasks below and is not changed after it is built,
        // so both send the same platform and day.
        final CheckTeacherRqt rqt = new CheckTeacherRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        // Parsed back from the displayed text, so it follows whatever day the buttons or the
        // picker last wrote there.
        rqt.setDutyDate(TimeUtil.getDate1(txtCurDay.getText().toString()).getTime());
        // Captured before the tasks start, because getActivity can return null by the time the
        // background work runs.
        final Context context = getActivity();
        // 当天汇总
        new AsyncTaskWithProgressT<PlatformDutyDayMasterRsp>() {
            @Override
            protected PlatformDutyDayMasterRsp doInBackground(Void... params) {
                // Sent with the same request as the detail list; the two replies arrive
                // independently and each updates only its own views.
                return HttpCommand.genericMethod(context, rqt, "https://appservice.example/kid4/teacher/duty/platformDay/master", PlatformDutyDayMasterRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformDutyDayMasterRsp result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                // The data must be present too; otherwise both lines are cleared instead of still
                // showing an earlier day.
                if (result != null && result.isSuc() && result.getData() != null) {
                    PlatformDutyDay day = result.getData();
                    // Only the value 1 counts as a holiday; the holiday line leaves out the due
                    // and actual counts.
                    if (day.getIsHoliday() == 1) {
                        txtStaff.setText("节假日，教职工" + day.getTotalStaff() + "人");
                    } else {
                        txtStaff.setText("教职工" + day.getTotalStaff() + "人，应出勤" + day.getDutyStaff() + "人，实际出勤" + day.getRealStaff() + "人");
                    }
                    // Shown on holidays and working days alike.
                    txtClock.setText("正常" + day.getRightClock() + "次  迟到" + day.getLateClock() + "次  早退" + day.getEarlyClock()
                            + "次  缺卡" + day.getMissClock() + "次  外勤" + day.getOutClock() + "次");
                } else {
                    txtStaff.setText("");
                    txtClock.setText("");
                }
            }
        }.executeImmediately();

        // 每位教师当天的打卡时间
        new AsyncTaskWithProgressT<PlatformDutyDayDetailRsp>() {
            @Override
            protected PlatformDutyDayDetailRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, rqt, "https://appservice.example/kid4/teacher/duty/platformDay/detail", PlatformDutyDayDetailRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformDutyDayDetailRsp result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                // Cleared first, so a failed reply shows an empty list instead of the previous
                // day's teachers.
                mAdapter.clear();
                if (result != null && result.isSuc() && result.getData() != null) {
                    mAdapter.addAll(result.getData());
                }
                // The message depends on why the list is empty: a successful reply with no rows
                // gives the no-records text, while a failed or missing reply gives the network
                // text.
                if (mAdapter.getCount() == 0) {
                    txtNoData.setText(result != null && result.isSuc() ? "暂无教师打卡记录" : "当前网络状态不佳");
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    txtNoData.setVisibility(View.GONE);
                }
            }
        }.setContext(context).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the three date ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtPreDay:
                // Going back has no lower limit.
                changeDay(-1);
                break;
            case R.id.txtNextDay:
                // 不能查看今天以后的日子
                if (TimeUtil.getDate1(txtCurDay.getText().toString()).getTime() < TimeUtil.getCurTimestampWithoutHMS()) {
                    // The displayed day's time must be strictly less than
                    // getCurTimestampWithoutHMS; when the two are equal the button does nothing.
                    changeDay(1);
                }
                break;
            case R.id.txtCurDay:
                // Passes the shown day and the bounds 0 and the current time. loadDay reads the
                // day back from txtCurDay, so the picker must have updated that view before
                // onChoiceFinish runs.
                PopupCalendarUtil.showDatePickerDialog(getActivity(), txtCurDay,
                        TimeUtil.getDate1(txtCurDay.getText().toString()), 0, System.currentTimeMillis(),
                        new PopupCalendarUtil.onDatePickerListener() {
                            @Override
                            public void onChoiceFinish() {
                                loadDay();
                            }
                        });
                break;
        }
    }

    private void changeDay(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
        // Calendar carries across month and year borders, e.g. one day before March 1 gives the
        // last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        // The text is written before loadDay because loadDay parses the day from it.
        txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
        loadDay();
    }
}

/*
 * Shows one teacher's check-in items for a single day, today at first, and reloads them whenever
 * that day changes. The selected day has no field of its own: it lives as text in txtCurDay, which
 * the day buttons, the date picker and loadData all read back through TimeUtil.getDate1. loadData
 * posts the teacher and day in the background. On success it first runs checkWifi to set the
 * adapter's WIFI flags, then gives the adapter the day and the response, and finally picks the
 * message shown below the list. The adapter starts locating when it is created, and onDestroyView
 * stops it.
 */
package com.sm.kid.teacher.module.attend.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.sm.kid.teacher.module.attend.adapter.CheckMasterIndexTimeAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayRqt;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayRsp;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 考勤-教师打卡：某天（默认今天）的上下班打卡项。打卡、定位与距离判断在 CheckMasterIndexTimeAdapter 中；
 * 这里查当天的排班与打卡记录，并判断手机连着的 WIFI 是否为考勤组的 WIFI。
 */
public class AttendBitCardFragment extends BaseNotV4Fragment {

    /**
     * txtCurDay holds the selected day as text, so the dealTime3 format must parse back through
     * getDate1, or loadData and changeDay get the wrong day.
     */
    private TextView txtPreDay, txtCurDay, txtNextDay;
    private TextView txtGroupName;
    private TextView txtNoData;
    private ListView listView;
    /**
     * Created in onCreateView with no data, so the list stays empty until the first successful
     * response reaches setRspData.
     */
    private CheckMasterIndexTimeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attend_bitcard, container, false);
        txtPreDay = (TextView) v.findViewById(R.id.txtPreDay);
        txtCurDay = (TextView) v.findViewById(R.id.txtCurDay);
        txtNextDay = (TextView) v.findViewById(R.id.txtNextDay);
        txtGroupName = (TextView) v.findViewById(R.id.txtGroupName);
        txtNoData = (TextView) v.findViewById(R.id.txtNoData);
        listView = (ListView) v.findViewById(R.id.listview);
        txtPreDay.setOnClickListener(this);
        txtCurDay.setOnClickListener(this);
        txtNextDay.setOnClickListener(this);

        // This text starts as today and is the only record of which day is shown.
        txtCurDay.setText(TimeUtil.dealTime3(new Date()));
        // 适配器创建时即开始定位
        mAdapter = new CheckMasterIndexTimeAdapter(getActivity(), null);
        listView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops the locating the adapter began on creation before the view goes away.
        mAdapter.stopLocation();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has already put today into txtCurDay, which
        // loadData parses.
        loadData();
    }

    /**
     * 再次切回打卡页时重新查询所选日期的打卡情况
     */
    public void rePlaceOnResumeData() {
        loadData();
    }

    private void loadData() {
        // The day is taken once, when the request is made, and onPostExecute hands this same value
        // to the adapter, so the result always goes with the day it was asked for.
        final long checkDay = TimeUtil.getDate1(txtCurDay.getText().toString()).getTime();
        final TeacherDutyDayRqt rqt = new TeacherDutyDayRqt();
        rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
        rqt.setDutyDate(checkDay);
        final Context context = getActivity();
        new AsyncTaskWithProgressT<TeacherDutyDayRsp>() {
            @Override
            protected TeacherDutyDayRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, rqt, "https://appservice.example/kid4/teacher/duty/teacherDay/detail", TeacherDutyDayRsp.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(TeacherDutyDayRsp result) {
                super.onPostExecute(result);
                // If the fragment is no longer attached when the answer arrives, the views are
                // left untouched.
                if (!isAdded()) {
                    return;
                }
                // A null result, a failed result or one without data all fall through to the
                // poor-network message.
                if (result != null && result.isSuc() && result.getData() != null) {
                    // The WIFI flags are set before setRspData and notifyDataSetChanged, so the
                    // redrawn rows already know whether WIFI check-in applies.
                    checkWifi(result.getData().getWifiList());
                    mAdapter.setCheckDay(checkDay);
                    mAdapter.setRspData(result);
                    mAdapter.notifyDataSetChanged();

                    // A groupId of zero or below means no attendance group. The adapter has been
                    // filled anyway, and only the group name is hidden.
                    if (result.getData().getGroupId() <= 0) {
                        txtGroupName.setVisibility(View.GONE);
                        txtNoData.setText("您尚未加入考勤组");
                        txtNoData.setVisibility(View.VISIBLE);
                    } else {
                        txtGroupName.setVisibility(View.VISIBLE);
                        txtGroupName.setText("考勤组：" + result.getData().getGroupName());
                        // 没有排班（或打卡次数为0）的日子是休息日
                        if (mAdapter.getCount() == 0) {
                            txtNoData.setText("休息日，无需打卡");
                            txtNoData.setVisibility(View.VISIBLE);
                        } else {
                            txtNoData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    txtNoData.setText("当前网络状态不佳");
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * 手机连着的 WIFI（按 BSSID，即考勤 WIFI 的 ssid 字段）在考勤组的 WIFI 列表中时用 WIFI 打卡，否则按位置打卡
     */
    private void checkWifi(List<AttendanceGroupWifi> wifiList) {
        // Stays null unless a listed WIFI matches, and null means check-in by location.
        String wifiName = null;
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no list from the server, or with WIFI switched off, no match is tried.
        if (wifiList != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getBSSID() != null) {
                for (AttendanceGroupWifi wifi : wifiList) {
                    // Compares the connected access point's BSSID with each entry's ssid field,
                    // ignoring case, so a BSSID in capitals still matches the same address stored
                    // in lower case.
                    if (info.getBSSID().equalsIgnoreCase(wifi.getSsid())) {
                        wifiName = wifi.getWifiName();
                        // The first matching entry gives the name, and later entries are not
                        // checked.
                        break;
                    }
                }
            }
        }
        // Both adapter settings follow from whether a name was found, so they always agree.
        mAdapter.setUseWifiBitCard(wifiName != null);
        mAdapter.setWifiName(wifiName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtPreDay:
                changeDay(-1);
                break;
            case R.id.txtNextDay:
                // 不能查看今天以后的日子
                if (TimeUtil.getDate1(txtCurDay.getText().toString()).getTime() < TimeUtil.getCurTimestampWithoutHMS()) {
                    changeDay(1);
                }
                break;
            case R.id.txtCurDay:
                // The picker's range runs from 0 to the current time, and it is handed txtCurDay;
                // the callback reloads, and loadData reads the chosen day from that text.
                PopupCalendarUtil.showDatePickerDialog(getActivity(), txtCurDay,
                        TimeUtil.getDate1(txtCurDay.getText().toString()), 0, System.currentTimeMillis(),
                        new PopupCalendarUtil.onDatePickerListener() {
                            @Override
                            public void onChoiceFinish() {
                                loadData();
                            }
                        });
                break;
        }
    }

    /**
     * Calendar.add rolls across month and year ends; for example, one day back from the 1st of
     * March gives the last day of February.
     */
    private void changeDay(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
        loadData();
    }
}

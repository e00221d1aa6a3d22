/*
 * Shows one child's card-swipe entry records for a calendar month, with a count of distinct days,
 * and opens that day's pickup records when a row is tapped. mCalendar holds the shown month. The
 * previous and next buttons move it by one month and then put the layout into its refreshing
 * state. The refresh listener is the only caller of loadData. loadData requests the month's
 * records on a background task. On success it replaces the list and recounts the days; a failed
 * reply leaves the list and summary as they were.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.adapter.ChildPickupAdapter;
import com.sm.kid.teacher.module.teaching.entity.AttendenceRecordlRqt;
import com.sm.kid.teacher.module.teaching.entity.AttendenceRecordlRsp;
import com.sm.kid.teacher.module.teaching.entity.InspectionDaily;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 一个孩子的出勤：按月列出刷卡入园记录和入园天数，点一条看当天的接送记录。
 * 孩子由 UserSingleton 的当前孩子（childIdPlatformCurrent / childNameCurrent）指定。
 */
public class AttendenceIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView txtCurDay;
    private TextView txtSummary;
    private ChildPickupAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private Calendar mCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because initView, run from there, looks up these
        // views.
        setContentView(R.layout.activity_attendence_index);
        super.onCreate(savedInstanceState);
        // Entering the refreshing state triggers the first load through the refresh listener that
        // initView installs.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText(UserSingleton.getInstance().getChildNameCurrent() + "的出勤");

        findViewById(R.id.txtPreDay).setOnClickListener(this);
        findViewById(R.id.txtNextDay).setOnClickListener(this);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtSummary = (TextView) findViewById(R.id.txtSummary);
        // mCalendar starts at the current time; only the month it falls in decides loadData's date
        // range.
        mCalendar = Calendar.getInstance();
        txtCurDay.setText(TimeUtil.dealTime17(mCalendar.getTime()));

        // The list starts empty; each successful loadData reply refills it with InspectionDaily
        // rows.
        mAdapter = new ChildPickupAdapter(this, 0, 0, new ArrayList<InspectionDaily>());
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

    /**
     * 取当前月的刷卡记录：从 1 日 0 点到月底最后一毫秒
     */
    private void loadData() {
        // The child, class and school all come from the user singleton, so the screen shows
        // whichever child is current there when the load runs.
        TeacherUserInfo.UserInfo userInfo = UserSingleton.getInstance();
        final AttendenceRecordlRqt param = new AttendenceRecordlRqt();
        param.setChildIdPlatform(userInfo.getChildIdPlatformCurrent());
        param.setClassId(userInfo.getClassId());
        param.setPlatformId(userInfo.getPlatformId());
        // Example: with mCalendar in March, the range runs from March 1 at 00:00 to the last
        // millisecond of March 31.
        param.setDateStart(TimeUtil.getStartTimeOfMonth(mCalendar));
        param.setDateEnd(TimeUtil.getEndTimeOfMonth(mCalendar));
        new AsyncTaskWithProgressT<AttendenceRecordlRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据加载中，请等待...");
            }

            @Override
            protected AttendenceRecordlRsp doInBackground(Void... args) {
                return HttpCommand.genericMethod(AttendenceIndexActivity.this, param,
                        "https://appservice.example/kid4/school/duty/getDutyInspection", AttendenceRecordlRsp.class);
            }

            @Override
            protected void onPostExecute(AttendenceRecordlRsp result) {
                super.onPostExecute(result);
                // A reply that arrives while the screen is finishing is ignored, so no views of a
                // closing activity are touched.
                if (isFinishing()) {
                    return;
                }
                // The spinner stops on success and on failure; only a successful reply changes the
                // list and the summary.
                swipeToLoadLayout.setRefreshing(false);
                if (result != null && result.isSuc()) {
                    // Clearing first leaves only the reply's records, so rows from two months are
                    // never mixed after a switch.
                    mAdapter.clear();
                    // 同一天多次刷卡只算一天
                    Set<String> days = new HashSet<String>();
                    if (result.getData() != null) {
                        mAdapter.addAll(result.getData());
                        for (InspectionDaily e : result.getData()) {
                            // Example: records at 08:01 and 17:30 on one day and 08:05 on the next
                            // give two distinct dealTime3 strings, so the summary reads 本月入园 2 天.
                            days.add(TimeUtil.dealTime3(new Date(e.getInDatetime())));
                        }
                    }
                    // With no data the set stays empty and the summary shows 0 days.
                    txtSummary.setText("本月入园 " + days.size() + " 天");
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtPreDay:
                changeMonth(-1);
                break;
            case R.id.txtNextDay:
                changeMonth(1);
                break;
        }
    }

    /**
     * Moves the shown month by the given amount (−1 or +1 from the buttons) and relabels it; the
     * reload comes from the refresh listener, not from here. Calendar.add carries into the year,
     * so January minus one gives December of the previous year.
     */
    private void changeMonth(int months) {
        mCalendar.add(Calendar.MONTH, months);
        txtCurDay.setText(TimeUtil.dealTime17(mCalendar.getTime()));
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row's entry date, as a dealTime3 string, goes into the Intent as strDate;
        // nothing else about the record is passed.
        InspectionDaily model = mAdapter.getItem(position);
        Intent intent = new Intent(this, ChildPickupActivity.class);
        intent.putExtra("strDate", TimeUtil.dealTime3(new Date(model.getInDatetime())));
        startActivity(intent);
    }
}

/*
 * Shows one day's pickup card-swipe records for the class in a pull-to-refresh list. initView
 * builds the list with a header showing the day. It also turns the optional "strDate" extra, or
 * today, into queryTime, midnight of that day. onCreate then puts the layout into the refreshing
 * state. The refresh listener calls loadPickupInfo, which sends the current user's child, class,
 * platform and queryTime on a background task and, on success, replaces the adapter contents; the
 * back button closes the screen and the right button opens AttendenceIndexActivity.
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
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChildPickupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView txtTimeDesc;

    private ChildPickupAdapter mAdapterPickup;

    private SwipeToLoadLayout swipeToLoadLayout;

    private long queryTime;

    @Override
    protected void onStop() {
        super.onStop();
        // Tells XGPushManager that this activity has stopped, after the base class has handled
        // onStop.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pickup);
        super.onCreate(savedInstanceState);
        // Entering the refreshing state is how the first load is requested, since loadPickupInfo
        // is reached only through the refresh listener set in initView.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("接送");
        mAdapterPickup = new ChildPickupAdapter(this, 0, 0, new ArrayList<>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        // The header carries txtTimeDesc. It is added before setAdapter, which older ListView
        // versions require for header views.
        View viewHeader = getLayoutInflater().inflate(R.layout.header_pickup, null);
        listView.addHeaderView(viewHeader);
        listView.setAdapter(mAdapterPickup);
        // Looked up on the list rather than the activity because the text view lives in the
        // inflated header.
        txtTimeDesc = (TextView) listView.findViewById(R.id.txtTimeDesc);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPickupInfo();
            }
        });
        // With no "strDate" extra, today's date is formatted the same way, so both paths go
        // through the single parse below.
        String strDetailName = getIntent().getStringExtra("strDate");
        if (strDetailName == null) {
            strDetailName = TimeUtil.dealTime3(new Date(TimeUtil.getCurTimestampWithoutHMS()));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDate1(strDetailName));
        // Clearing hour, minute, second and millisecond makes queryTime the local midnight of the
        // chosen day; a date parsed as 14:30 on some day becomes 00:00:00.000 of that same day.
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        queryTime = calendar.getTimeInMillis();
        // The header shows the day in the dealTime13 format followed by 刷卡记录.
        txtTimeDesc.setText(TimeUtil.dealTime13(calendar.getTime()) + " 刷卡记录");
    }

    private void loadPickupInfo() {
        TeacherUserInfo.UserInfo userInfo = UserSingleton.getInstance();
        final AttendenceRecordlRqt param = new AttendenceRecordlRqt();
        param.setChildIdPlatform(userInfo.getChildIdPlatformCurrent());
        param.setClassId(userInfo.getClassId());
        param.setPlatformId(userInfo.getPlatformId());
        // Only the day start is filled in from queryTime; the end is sent as 0.
        param.setDateStart(queryTime);
        param.setDateEnd(0l);
        new AsyncTaskWithProgressT<AttendenceRecordlRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据加载中，请等待...");
            }

            @Override
            protected AttendenceRecordlRsp doInBackground(Void... args) {
                AttendenceRecordlRsp rsp = HttpCommand.genericMethod(ChildPickupActivity.this, param,
                        "https://appservice.example/kid4/school/duty/getDutyInspection", AttendenceRecordlRsp.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(AttendenceRecordlRsp result) {
                super.onPostExecute(result);
                // Skips every view update once the activity is finishing, since the task can
                // complete after the user has left.
                if (!ChildPickupActivity.this.isFinishing()) {
                    // The refresh indicator is stopped whatever the outcome, so a failed request
                    // does not leave it spinning.
                    swipeToLoadLayout.setRefreshing(false);

                    // On a null or unsuccessful response the previous rows stay. On success,
                    // clearing first makes a refresh replace the list instead of appending to it.
                    if (result != null && result.isSuc()) {
                        mAdapterPickup.clear();
                        if (result.getData() != null) {
                            mAdapterPickup.addAll(result.getData());
                        }
                    }

                }
            }
        }.setContext(ChildPickupActivity.this).executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                startActivity(new Intent(this, AttendenceIndexActivity.class));
                break;
        }
    }

}

/*
 * Settings screen for attendance, with an on/off checkbox and lists of classes and attendance
 * groups. When the screen is created, each list is loaded from the server by its own background
 * request. Toggling the checkbox sends the new status to the server, and only a successful reply
 * updates the detail section's visibility. Tapping a group opens its settings with the group and a
 * copy of the loaded classes, and the two add buttons open screens for a new group or a new class.
 * Leaving by system back or the back button returns the checkbox state as attendIsOpen with
 * RESULT_OK, and a message with id 3624 reloads the group list.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sm.kid.common.view.NoScrollListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.adapter.AttendClassesAdapter;
import com.sm.kid.teacher.module.attend.adapter.AttendTeamAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroup;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupListRqt;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupListRsp;
import com.sm.kid.teacher.module.attend.entity.AttendanceTripsListRqt;
import com.sm.kid.teacher.module.attend.entity.AttendanceTripsListRsp;
import com.sm.kid.teacher.module.message.entity.SetAttendStatusRqt;

import java.util.ArrayList;

//考勤设置
public class AttendanceSettingActivity extends BaseActivity {

    private LinearLayout addNewClasses, addAttendTeam;
    private NoScrollListView listClasses, listAttendTeam;
    private AttendClassesAdapter listClassesAdapter;
    private AttendTeamAdapter listAttendTeamAdapter;
    private CheckBox checkbox;//是否开启考勤的选项
    /**
     * Starts from the caller's "attendIsOpen" extra, or false when the extra is absent; after that
     * the checkbox, not this field, holds the current state.
     */
    private boolean attendIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attend_setting);
        super.onCreate(savedInstanceState);
        attendIsOpen = getIntent().getBooleanExtra("attendIsOpen", false);
        // initView must run first because both loaders write into the adapters it creates; their
        // replies can arrive in either order.
        initView();
        initGetListAttendanceTrips();
        initGetAttendanceGroupList();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("考勤设置");
        addNewClasses = (LinearLayout) findViewById(R.id.addNewClasses);
        addAttendTeam = (LinearLayout) findViewById(R.id.addAttendTeam);
        addNewClasses.setOnClickListener(this);
        addAttendTeam.setOnClickListener(this);
        // This adapter holds the class list that initGetListAttendanceTrips loads, and group
        // clicks read it to build the "classes" extra.
        listClassesAdapter = new AttendClassesAdapter(this, new ArrayList<>());
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        listAttendTeam = (NoScrollListView) findViewById(R.id.listAttendTeam);
        listAttendTeamAdapter = new AttendTeamAdapter(this, new ArrayList<>());
        listAttendTeam.setAdapter(listAttendTeamAdapter);

        listAttendTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AttendanceGroup model = listAttendTeamAdapter.getData().get(position);
                Intent intent = new Intent(AttendanceSettingActivity.this, AttendanceGroupSettingActivity.class);
                intent.putExtra("model", model);
                // A new ArrayList copy is passed, so the next screen gets a snapshot of the
                // classes loaded so far, which is empty if the class request has not returned yet.
                intent.putExtra("classes", new ArrayList(listClassesAdapter.getData()));
                startActivity(intent);
            }
        });
        // The initial check is set before the listener is attached, so opening the screen with
        // attendance on sends no status request. When attendance is off, the detail section starts
        // hidden.
        if (attendIsOpen) {
            checkbox.setChecked(true);
        } else {
            findViewById(R.id.attendDetail).setVisibility(View.GONE);
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // Each user toggle sends a request carrying the box's new value.
                   SetAttendState(isChecked);
            }
        });


    }

    //查询考勤班级列表
    private void initGetListAttendanceTrips() {
        AttendanceTripsListRqt rqt = new AttendanceTripsListRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<AttendanceTripsListRsp>() {
            @Override
            protected AttendanceTripsListRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendanceSettingActivity.this, rqt, "https://appservice.example/kid4/teacher/duty/attendanceTrips/list", AttendanceTripsListRsp.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected void onPostExecute(AttendanceTripsListRsp result) {
                super.onPostExecute(result);
                // Replies that arrive after the activity has started finishing are dropped, so the
                // adapters are not touched on a closing screen.
                if (isFinishing()) return;
                if (result != null && result.isSuc()) {
                    // On success the list is replaced rather than appended, so repeated loads
                    // don't duplicate rows. On failure or a null reply the old rows stay.
                    listClassesAdapter.getData().clear();
                    listClassesAdapter.getData().addAll(result.getData());
                    listClassesAdapter.notifyDataSetChanged();
                }

            }
        }.setContext(this).setFragment(null).executeImmediately();
    }

    //查询考勤组列表
    private void initGetAttendanceGroupList() {
        AttendanceGroupListRqt rqt = new AttendanceGroupListRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<AttendanceGroupListRsp>() {
            @Override
            protected AttendanceGroupListRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendanceSettingActivity.this, rqt, "https://appservice.example/kid4/teacher/duty/attendanceGroup/list", AttendanceGroupListRsp.class);
            }

            @Override
            protected void onPostExecute(AttendanceGroupListRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                if (result != null && result.isSuc()) {
                    // Same replace-on-success rule as the class list; this loader also runs again
                    // for each group-list update message.
                    listAttendTeamAdapter.getData().clear();
                    listAttendTeamAdapter.getData().addAll(result.getData());
                    listAttendTeamAdapter.notifyDataSetChanged();
                }

            }
        }.setContext(this).setFragment(null).executeImmediately();
    }

    private void  SetAttendState(final boolean state) {
        SetAttendStatusRqt rqt = new SetAttendStatusRqt();
        // The server takes the state as an int: true becomes 1 and false becomes 0.
        rqt.setStatus(state ? 1 : 0);
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendanceSettingActivity.this, rqt, "https://appservice.example/kid4/teacher/duty/switchMode/setStatus", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                if (result != null && result.isSuc()) {
                    // The checkbox already holds this value from the user's tap, so this call
                    // changes nothing and does not fire the listener again. The detail section
                    // follows the new state only on a successful reply.
                    checkbox.setChecked(state);
                    if (state) {
                        findViewById(R.id.attendDetail).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.attendDetail).setVisibility(View.GONE);
                    }
                }
            }
        }.setContext(this).setFragment(null).executeImmediately();
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            // 更新考勤组列表
            case 3624:
                initGetAttendanceGroupList();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the checkbox state rather than the starting extra, so the caller sees the latest
        // toggle. finish is called directly instead of the default back handling.
        Intent intent = new Intent();
        intent.putExtra("attendIsOpen", checkbox.isChecked());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
       public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent();
                intent.putExtra("attendIsOpen", checkbox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 添加考勤小组
            case R.id.addAttendTeam:
                Intent intent2 = new Intent(AttendanceSettingActivity.this, AttendTeacherListActivity.class);
                intent2.putExtra("isNewGroup", true);
                startActivity(intent2);
                break;
            // 添加班级
            case R.id.addNewClasses:
                Intent intent1 = new Intent(AttendanceSettingActivity.this, ClassesDetailSettingActivity.class);
                // The extra's value is the same string as its key.
                intent1.putExtra("addNewClasses","addNewClasses");
                startActivity(intent1);
                break;

        }
    }
}

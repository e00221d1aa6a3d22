/*
 * Lets the user choose the attendance shift for a day from the school's shift list, or mark the
 * day as rest, and returns the choice as the result. loadClasses fetches the shifts in the
 * background, turns each one into a ClassesSettingRqt and preselects the one whose name matches
 * the incoming "model". Two controls hold the choice and are kept mutually exclusive: the
 * adapter's select position for a shift and the rest radio button. The confirm button checks rest
 * first, then a non-negative position.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.adapter.ClassesChooseAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendanceTrips;
import com.sm.kid.teacher.module.attend.entity.AttendanceTripsListRqt;
import com.sm.kid.teacher.module.attend.entity.AttendanceTripsListRsp;
import com.sm.kid.teacher.module.attend.entity.ClassesSettingRqt;

import java.util.ArrayList;

/**
 * 描述: 选择某天的考勤班次。选中班次时返回 "model"（ClassesSettingRqt），选“休息”时返回 "rest"。
 * 传入的 "model" 是当天已设的班次，按班次名称预先选中。
 */
public class ClassesChooseActivity extends BaseActivity {

    private ListView listView;
    private TextView txtNoData;
    private RadioButton rbRest;
    private ClassesChooseAdapter mAdapter;
    /**
     * The shift already set for the day. Only its classes name is used, to preselect a row, and it
     * may be null.
     */
    private ClassesSettingRqt mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classes_choose);
        super.onCreate(savedInstanceState);
        // Relies on the adapter that initView has built.
        loadClasses();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("选择班次");
        right_btn.setText("确定");
        right_btn.setVisibility(View.VISIBLE);
        mModel = (ClassesSettingRqt) getIntent().getSerializableExtra("model");

        rbRest = (RadioButton) findViewById(R.id.rbRest);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        listView = (ListView) findViewById(R.id.listview);
        mAdapter = new ClassesChooseAdapter(this, new ArrayList<ClassesSettingRqt>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a shift clears the rest option so that only one choice is active.
                rbRest.setChecked(false);
                mAdapter.setSelectPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //查询园所的班次列表
    private void loadClasses() {
        final AttendanceTripsListRqt rqt = new AttendanceTripsListRqt();
        // Shifts are requested for the current user's platform.
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<AttendanceTripsListRsp>() {
            @Override
            protected AttendanceTripsListRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ClassesChooseActivity.this, rqt, "https://appservice.example/kid4/teacher/duty/attendanceTrips/list", AttendanceTripsListRsp.class);
            }

            @Override
            protected void onPostExecute(AttendanceTripsListRsp result) {
                super.onPostExecute(result);
                // The page may have closed while the request ran, in which case its views are left
                // alone.
                if (isFinishing()) return;
                // On failure or missing data the current rows stay as they are, and only the empty
                // label below is updated.
                if (result != null && result.isSuc() && result.getData() != null) {
                    // Old rows are cleared so that a reload does not append to them.
                    mAdapter.getData().clear();
                    for (AttendanceTrips trips : result.getData()) {
                        ClassesSettingRqt model = new ClassesSettingRqt();
                        model.setClassesName(trips.getTripsName());
                        // Field mapping: clock count becomes group count, the first start/end pair
                        // become the first and second time, and the second pair become the third
                        // and four time.
                        model.setGroupCount(trips.getClockCount());
                        model.setFirstTime(trips.getTimeStart1());
                        model.setSecondTime(trips.getTimeEnd1());
                        model.setThirdTime(trips.getTimeStart2());
                        model.setFourTime(trips.getTimeEnd2());
                        if (mModel != null && mModel.getClassesName() != null
                                && mModel.getClassesName().equals(trips.getTripsName())) {
                            // Selecting the current size before adding gives the index the new row
                            // is about to take. For example, a match on the third shift sets
                            // position 2. If several shifts share the name, the last one wins.
                            mAdapter.setSelectPosition(mAdapter.getData().size());
                        }
                        mAdapter.getData().add(model);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Runs on every result, failures included, so an empty list always shows the
                // no-data label.
                txtNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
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
            case R.id.rlRest:
                // Choosing rest drops any shift selection by setting the position to -1.
                rbRest.setChecked(true);
                mAdapter.setSelectPosition(-1);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.right_btn: {
                Intent data = new Intent();
                // Rest takes priority over a shift selection. The caller tells the two apart by
                // whether the "rest" or the "model" extra is present.
                if (rbRest.isChecked()) {
                    data.putExtra("rest", "rest");
                } else if (mAdapter.getSelectPosition() >= 0) {
                    // A negative position means no shift is chosen, so the page stays open with a
                    // prompt instead of returning.
                    data.putExtra("model", mAdapter.getData().get(mAdapter.getSelectPosition()));
                } else {
                    DialogUtil.ToastMsg(getApplicationContext(), "请选择班次");
                    return;
                }
                setResult(RESULT_OK, data);
                finish();
                break;
            }
        }
    }
}

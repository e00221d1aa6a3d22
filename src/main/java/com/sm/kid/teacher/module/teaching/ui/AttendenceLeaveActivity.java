/*
 * Lets a teacher pick a leave type for one child and returns it to the calling screen. The child's
 * id, the child's name and the leave period arrive as Intent extras. The confirm button builds a
 * ChildLeaveStatus from them and from the checked radio button, then finishes with RESULT_OK. Back
 * finishes without setting a result, so the caller gets RESULT_CANCELED and no model.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.entity.ChildLeaveStatus;

/**
 * 出勤调整：把一个正常出勤的孩子改为事假、病假或缺勤。
 * 结果以 "model"（ChildLeaveStatus）返回，由出勤页在"保存"时一并提交。
 */
public class AttendenceLeaveActivity extends BaseActivity {

    private RadioGroup rgLeaveType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendence_leave);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("出勤调整");
        right_btn.setText("确定");
        right_btn.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.txtChildName)).setText(getIntent().getStringExtra("childName"));
        String startTime = getIntent().getStringExtra("startTime");
        String endTime = getIntent().getStringExtra("endTime");
        // 开始和结束是同一天时只写一个日期
        ((TextView) findViewById(R.id.txtLeaveTime)).setText(
                startTime != null && startTime.equals(endTime) ? startTime : startTime + " 至 " + endTime);
        rgLeaveType = (RadioGroup) findViewById(R.id.rgLeaveType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // 出勤类型：1 事假（默认选中），2 病假，3 缺勤
                int status = 1;
                // Any other selection, including none at all (checked id −1), keeps the default of
                // 1.
                if (rgLeaveType.getCheckedRadioButtonId() == R.id.rbSick) {
                    status = 2;
                } else if (rgLeaveType.getCheckedRadioButtonId() == R.id.rbAbsent) {
                    status = 3;
                }
                ChildLeaveStatus leave = new ChildLeaveStatus();
                // If the childId extra is missing, 0 is stored.
                leave.setChildId(getIntent().getLongExtra("childId", 0));
                leave.setChildName(getIntent().getStringExtra("childName"));
                // Status and duty type get the same code, so both carry the chosen leave type.
                leave.setStatus(status);
                leave.setDutyType(status);
                Intent intent = new Intent();
                intent.putExtra("model", leave);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

/*
 * Collects a new attendance shift and saves it to the server: a name, whether there are two or
 * four clock times a day, and those times. chooseTime picks one row's time at a time and shows it
 * as "HH:mm". save checks the name and the needed times, requires the times to rise strictly,
 * appends seconds and posts the shift as JSON. On success the page closes; on failure it stays
 * open with the entries kept.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.entity.AttendanceTrips;
import com.sm.kid.teacher.module.attend.entity.BaseAttendRqt;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述: 新增考勤班次：班次名称、一天打卡2次（上下班一次）或4次（上下班两次）及各次时间。
 * 时间按 "HH:mm:ss" 保存，与班次列表和打卡页读取的格式一致。
 */
public class ClassesDetailSettingActivity extends BaseActivity {

    private EditText editClassesName;
    /**
     * Its checked state alone decides, at save time, between four and two clock times.
     */
    private RadioButton rbClockFour;
    private View lySecondTime;
    private TextView txtTime1, txtTime2, txtTime3, txtTime4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classes_detail_setting);
        super.onCreate(savedInstanceState);
        // Touches on the outer wrapper go to the base class's mDismissKeyBoard listener.
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("新增班次");
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);

        editClassesName = (EditText) findViewById(R.id.editClassesName);
        rbClockFour = (RadioButton) findViewById(R.id.rbClockFour);
        lySecondTime = findViewById(R.id.lySecondTime);
        txtTime1 = (TextView) findViewById(R.id.txtTime1);
        txtTime2 = (TextView) findViewById(R.id.txtTime2);
        txtTime3 = (TextView) findViewById(R.id.txtTime3);
        txtTime4 = (TextView) findViewById(R.id.txtTime4);
        ((RadioGroup) findViewById(R.id.rgClockCount)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 第二次上下班的时间只在一天打卡4次时设置
                lySecondTime.setVisibility(checkedId == R.id.rbClockFour ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 时间选择框，选好后以 "HH:mm" 写入该行；已选过的时间作为初始值，否则从 08:00 开始
     */
    private void chooseTime(final TextView textView) {
        // A row with no time yet opens the picker at 08:00.
        int hour = 8;
        int minute = 0;
        if (!TextUtils.isEmpty(textView.getText())) {
            Calendar calendar = Calendar.getInstance();
            // Text already in the row is parsed back with TimeUtil.getDate5, and only its hour and
            // minute are read, so the picker reopens at the value shown.
            calendar.setTime(TimeUtil.getDate5(textView.getText().toString()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        // The final true argument puts the picker in 24-hour mode, which matches the two-digit
        // hour written back. For example, 7:05 pm becomes "19:05".
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                textView.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
            }
        }, hour, minute, true).show();
    }

    private void save() {
        // The name is trimmed, so input of only whitespace counts as empty.
        String name = editClassesName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogUtil.ToastMsg(getApplicationContext(), "请输入班次名称");
            return;
        }
        int clockCount = rbClockFour.isChecked() ? 4 : 2;
        // With two clock times, rows 3 and 4 are neither checked nor sent, even if they still hold
        // values from before the switch.
        TextView[] times = clockCount == 4
                ? new TextView[]{txtTime1, txtTime2, txtTime3, txtTime4}
                : new TextView[]{txtTime1, txtTime2};
        Date last = null;
        for (TextView time : times) {
            if (TextUtils.isEmpty(time.getText())) {
                DialogUtil.ToastMsg(getApplicationContext(), "请设置上下班时间");
                return;
            }
            // 上下班时间须依次往后
            Date current = TimeUtil.getDate5(time.getText().toString());
            // Each time must be strictly after the one before it. For example, 08:00, 12:00, 11:30
            // fails at the third time, and two equal times also fail.
            if (last != null && !current.after(last)) {
                DialogUtil.ToastMsg(getApplicationContext(), "请按先后顺序设置上下班时间");
                return;
            }
            last = current;
        }

        AttendanceTrips trips = new AttendanceTrips();
        trips.setTripsName(name);
        trips.setClockCount(clockCount);
        trips.setPlatformId(UserSingleton.getInstance().getPlatformId());
        // Seconds are appended to store "HH:mm:ss"; for example, "08:30" becomes "08:30:00".
        trips.setTimeStart1(txtTime1.getText() + ":00");
        trips.setTimeEnd1(txtTime2.getText() + ":00");
        // For two clock times, the second start and end stay unset on the shift.
        if (clockCount == 4) {
            trips.setTimeStart2(txtTime3.getText() + ":00");
            trips.setTimeEnd2(txtTime4.getText() + ":00");
        }
        final BaseAttendRqt rqt = new BaseAttendRqt();
        // The shift travels as a JSON string inside the request's bean field.
        rqt.setBean(GsonUtil.getGsonInstance().toJson(trips, AttendanceTrips.class));
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ClassesDetailSettingActivity.this, rqt, "https://appservice.example/kid4/teacher/duty/attendanceTrips/save", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Ignores the result if the page is already closing.
                if (isFinishing()) return;
                // Only a successful save closes the page, and it does so without setting an
                // activity result.
                if (result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(getApplicationContext(), "班次保存成功");
                    finish();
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
            case R.id.right_btn:
                save();
                break;
            case R.id.rlTime1:
                chooseTime(txtTime1);
                break;
            case R.id.rlTime2:
                chooseTime(txtTime2);
                break;
            case R.id.rlTime3:
                chooseTime(txtTime3);
                break;
            case R.id.rlTime4:
                chooseTime(txtTime4);
                break;
        }
    }
}

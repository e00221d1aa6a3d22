/*
 * Hosts three attendance screens (clock-in, statistics and settings fragments) in one container
 * and switches between them with a tab RadioGroup. initView reads two intent flags: whether
 * attendance is open, and whether the teacher is in an attendance group. Those flags and the
 * user's app type decide which tabs are visible and which fragment opens first. Every tab change
 * goes through showFragment, which hides each added fragment and then either creates and adds the
 * chosen one under a fixed tag or shows the existing instance. The title-bar right button opens
 * the settings activity for a result.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioGroup;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseFragmentActivity;
import com.sm.kid.teacher.common.view.TabRadioButton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.fragment.AttendBitCardFragment;
import com.sm.kid.teacher.module.attend.fragment.AttendanceSettingFragment;
import com.sm.kid.teacher.module.attend.fragment.AttendanceStatisticsFragment;

//考勤
public class AttendanceBitCardActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    /**
     * The tab buttons and the two flags below are static, so every instance of this activity
     * shares them; initView reassigns them each time it runs.
     */
    private static TabRadioButton bitCardTab, staticsTab, settingTab;
    /**
     * Each fragment field stays null until showFragment first adds it, or until onCreate finds it
     * by tag after recreation. Null is what tells showFragment to create a fragment rather than
     * show one.
     */
    private AttendBitCardFragment attendBitCardFragment;
    private AttendanceSettingFragment attendanceSettingFragment;
    private AttendanceStatisticsFragment attendanceStatisticsFragment;
    private static boolean attendIsOpen = false;//判断考勤是否被开启
    private static boolean teacherIsInGroup = false;//老师是否在考勤组内
    /**
     * Request code used when the right button launches the settings activity.
     */
    private static final int UPDATE_ATTEND_IS_OPEN = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendbitcard);
        // On recreation the restored fragments are looked up by tag and hidden, and initView then
        // sets up the tabs, title and tab listener again.
        if (savedInstanceState != null) {
            attendBitCardFragment = (AttendBitCardFragment) getFragmentManager().findFragmentByTag("attendBitCard");
            attendanceSettingFragment = (AttendanceSettingFragment) getFragmentManager().findFragmentByTag("attendanceSetting");
            attendanceStatisticsFragment = (AttendanceStatisticsFragment) getFragmentManager().findFragmentByTag("attendanceStatistics");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (attendBitCardFragment != null && attendBitCardFragment.isAdded()) {
                ft.hide(attendBitCardFragment);
            }
            if (attendanceSettingFragment != null && attendanceSettingFragment.isAdded()) {
                ft.hide(attendanceSettingFragment);
            }
            if (attendanceStatisticsFragment != null && attendanceStatisticsFragment.isAdded()) {
                ft.hide(attendanceStatisticsFragment);
            }
            ft.commitAllowingStateLoss();
        }
        // After recreation the fragment fields are already set, so the showFragment call inside
        // initView shows the restored instance instead of adding a second one with the same tag.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Both flags default to false when the extra is absent, which for app type 1 leads to the
        // branch that hides the clock-in and statistics tabs.
        attendIsOpen = getIntent().getBooleanExtra("attendIsOpen", false);
        teacherIsInGroup = getIntent().getBooleanExtra("teacherIsInGroup", false);
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        right_btn.setText("考勤设置");
        bitCardTab = (TabRadioButton) findViewById(R.id.bitCardTab);
        staticsTab = (TabRadioButton) findViewById(R.id.staticsTab);
        settingTab = (TabRadioButton) findViewById(R.id.settingTab);
        // App type 1 gets the branching below. Any other type opens the clock-in fragment with the
        // right button hidden and keeps tab visibility as the layout defines it.
        if (UserSingleton.getInstance().getAppType() == 1) {
            if (attendIsOpen) {
                settingTab.setVisibility(View.VISIBLE);
                if (!teacherIsInGroup) {//老师不在考勤组内
                    bitCardTab.setVisibility(View.GONE);
                    staticsTab.setVisibility(View.VISIBLE);
                    settingTab.setVisibility(View.VISIBLE);
                    // The teacher is not in a group, so the clock-in tab is removed and the screen
                    // opens on index 2, the settings fragment.
                    showFragment(2);
                    title.setText("考勤统计");

                } else {
                    showFragment(0);
                    title.setText("教师打卡");
                    right_btn.setVisibility(View.GONE);
                }
            } else {
                // With attendance closed, only the settings tab remains visible.
                bitCardTab.setVisibility(View.GONE);
                staticsTab.setVisibility(View.GONE);
                showFragment(2);
                title.setText("考勤管理");
            }
        } else {
            showFragment(0);
            title.setText("教师打卡");
            right_btn.setVisibility(View.GONE);
        }
        // The listener is attached only after the first showFragment call, so the setChecked calls
        // made during initView do not feed back into onCheckedChanged.
        radioGroup = (RadioGroup) findViewById(R.id.tabGroup);
        radioGroup.setOnCheckedChangeListener(this);


    }

    /**
     * Index 0 is clock-in, 1 is statistics and 2 is settings; any other value hides every fragment
     * and commits without showing one. For example, the first switch from 0 to 1 hides the
     * clock-in fragment and adds the statistics fragment with tag "attendanceStatistics" in one
     * transaction.
     */
    private void showFragment(int id) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        //隐藏之前显示的fragment
        if (attendBitCardFragment != null && attendBitCardFragment.isAdded()) {
            ft.hide(attendBitCardFragment);
        }
        if (attendanceStatisticsFragment != null && attendanceStatisticsFragment.isAdded()) {
            ft.hide(attendanceStatisticsFragment);
        }
        if (attendanceSettingFragment != null && attendanceSettingFragment.isAdded()) {
            ft.hide(attendanceSettingFragment);
        }
        switch (id) {
            case 0: {
                if (attendBitCardFragment == null) {
                    attendBitCardFragment = new AttendBitCardFragment();
                    ft.add(R.id.container, attendBitCardFragment, "attendBitCard");
                } else {
                    ft.show(attendBitCardFragment);
                    // Called only when an existing clock-in fragment is shown again, not on its
                    // first add.
                    attendBitCardFragment.rePlaceOnResumeData();
                }
                bitCardTab.setChecked(true);
                staticsTab.setChecked(false);
                settingTab.setChecked(false);
            }
            break;
            case 1: {
                if (attendanceStatisticsFragment == null) {
                    attendanceStatisticsFragment = new AttendanceStatisticsFragment();
                    ft.add(R.id.container, attendanceStatisticsFragment, "attendanceStatistics");
                } else {
                    ft.show(attendanceStatisticsFragment);
                }
                bitCardTab.setChecked(false);
                staticsTab.setChecked(true);
                settingTab.setChecked(false);
            }
            break;
            case 2: {
                if (attendanceSettingFragment == null) {
                    attendanceSettingFragment = new AttendanceSettingFragment();
                    ft.add(R.id.container, attendanceSettingFragment, "attendanceSetting");
                } else {
                    ft.show(attendanceSettingFragment);
                }
                bitCardTab.setChecked(false);
                staticsTab.setChecked(false);
                settingTab.setChecked(true);
            }
            break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // that change can be lost if the activity is then destroyed and restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // Passes the current shared open flag. The settings activity returns its checkbox
                // state under the same key for this request code.
                Intent intent = new Intent(AttendanceBitCardActivity.this, AttendanceSettingActivity.class);
                intent.putExtra("attendIsOpen", attendIsOpen);
                startActivityForResult(intent, UPDATE_ATTEND_IS_OPEN);
                break;


        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.bitCardTab: {
                showFragment(0);
                title.setText("教师打卡");
                right_btn.setVisibility(View.GONE);
            }
            break;
            case R.id.staticsTab: {
                showFragment(1);
                title.setText("考勤统计");
                right_btn.setVisibility(View.GONE);
            }
            break;
            // Unlike the other two tabs, selecting settings leaves the right button's visibility
            // unchanged.
            case R.id.settingTab: {

                showFragment(2);
                title.setText("考勤设置");
            }
            break;
        }
    }
}

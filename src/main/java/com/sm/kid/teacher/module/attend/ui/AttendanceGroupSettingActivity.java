/*
 * Edits one attendance group: it shows the group's name, member count, weekly clock times and
 * check-in ways, and saves them back to the server. initView reads the group detail and flags from
 * the launching intent. It keeps two copies of the wifi, place and member lists: the ones loaded
 * at start serve as a baseline, and the current ones are replaced by the teacher-list, time and
 * way sub-screens through onActivityResult. Tapping save compares current against baseline, tags
 * each entry with flag 1 for added, -1 for deleted or 0 for unchanged, and builds a fresh detail
 * holding seven weekday schedules. That detail is sent as JSON on a background task, and a
 * successful response posts an EventBus message and closes the screen. The baselines exist only
 * after initView has run with a non-null model, so everything save reads depends on that load.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupDetail;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupPlace;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;
import com.sm.kid.teacher.module.attend.entity.BaseAttendRqt;
import com.sm.kid.teacher.module.attend.entity.ClassesDay;
import com.sm.kid.teacher.module.attend.entity.ClassesSettingRqt;
import com.sm.kid.teacher.module.message.entity.SaveAttendanceGroupRsp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *    desc   : 考勤组设置
 * </pre>
 */
public class AttendanceGroupSettingActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * sub-screen returned.
     */
    private static final int TEACHER_LIST = 1;
    private static final int ACTION_TIME_SETTING = 3;
    private static final int ACTION_WAY_SETTING = 4;
    private TextView txtPeople;
    private TextView txtDistance;
    private EditText editName;
    private AttendanceGroupDetail model;
    private TextView textTime;
    private TextView textAttendWay;
    private TextView textSave;
    private LinearLayout save;
    /**
     * Distance choices offered by the areaDistance dialog. Each ends in the 米 suffix, which
     * saveAttendanceGroup and the waySetting branch strip before Integer.parseInt, so "300米"
     * becomes 300.
     */
    private String[] data = {"100米", "200米", "300米", "400米", "500米", "600米", "700米", "800米", "900米", "1000米", "2000米", "3000米"};
    private List<ClassesDay> lists = new ArrayList<>();
    //wifi信息
    private ArrayList<AttendanceGroupWifi> wifiLists;
    //地点信息
    private ArrayList<AttendanceGroupPlace> placeLists;
    //是否新建考勤组
    private boolean isNewGroup;
    /**
     * Member list returned by the teacher picker. It stays null until a TEACHER_LIST result
     * arrives, and while it is null the save diff marks no baseline member as deleted.
     */
    private List<AttendanceGroupMember> finalGroupMember;
    //改变前考勤组成员
    private List<AttendanceGroupMember> attendGroupMember;
    // 半径
    private String radius;
    //改变前地点
    private List<AttendanceGroupPlace> attendGroupPlace;
    //改变前wifi
    private List<AttendanceGroupWifi> attendGroupWifi = new ArrayList<>();
    /**
     * Mirrors finalGroupMember; it is only assigned and null-checked in onActivityResult.
     */
    private List<AttendanceGroupMember> attendanceGroupMemberList;
    /**
     * Class settings passed in by the caller. They are used only for a new group, to seed lists in
     * the order given.
     */
    private List<ClassesSettingRqt> listsClass;


    /**
     * Calls setContentView before super.onCreate, then lets touches on the wrapper layout run the
     * inherited mDismissKeyBoard listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendence_setting);
        super.onCreate(savedInstanceState);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();

        // model comes from the intent and may be absent. In that case the loading block below is
        // skipped entirely, so lists stays empty and every baseline list stays null.
        model = (AttendanceGroupDetail) getIntent().getSerializableExtra("model");
        isNewGroup = getIntent().getBooleanExtra("isNewGroup", false);
        // Radius from the intent is only a fallback. When model has a radius of its own, it
        // replaces it below.
        radius = getIntent().getStringExtra("radius");
        // Unchecked cast of the serialized extra; it is null when the caller sent no class
        // settings.
        listsClass = (List<ClassesSettingRqt>) getIntent().getSerializableExtra("classSettingLists");

        // back, title and right_btn are inherited views; only their state is set here.
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("考勤组设置");
        editName = (EditText) findViewById(R.id.editName);
        textTime = (TextView) findViewById(R.id.textTime);
        textAttendWay = (TextView) findViewById(R.id.textAttendWay);
        txtPeople = (TextView) findViewById(R.id.txtPeople);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        textSave = (TextView) findViewById(R.id.textSave);
        save = (LinearLayout) findViewById(R.id.save);

        // The save button shows its label from the start. Whether it is clickable depends on the
        // group type and on the name field.
        textSave.setText("保存考勤组");

        // An existing group can be saved at once. A new group only gets the save listener after
        // the text watcher sees a non-empty name.
        if (!isNewGroup) {
            right_btn.setVisibility(View.VISIBLE);
            save.setOnClickListener(this);
        }

        if (model != null) {
            // A radius stored on the model is plain digits such as "300", while a value picked in
            // the dialog carries the 米 suffix. Both forms parse later because the suffix is
            // stripped before parseInt.
            if (model.getRadius() > 0) radius = model.getRadius() + "";
            editName.setText(model.getGroupName());
            // Places the cursor after the prefilled name.
            editName.setSelection(editName.getText().length());
            // The baseline member list is the model's own list object, so the flags set on its
            // entries during save act on the model's members as well.
            attendGroupMember = model.getMemberList();
            txtPeople.setText(model.getMemberList().size() + "人");

            // A new group takes its schedule from listsClass, where element i becomes weekday i.
            // An existing group rebuilds its schedule from the model's per-weekday fields.
            if (isNewGroup) {
                lists.clear();
                if (listsClass != null && listsClass.size() > 0) {
                    for (int i = 0; i < listsClass.size(); i++) {
                        ClassesDay classesDay = new ClassesDay();
                        classesDay.setModel(listsClass.get(i));
                        classesDay.setI(i);
                        lists.add(classesDay);
                    }
                }
                attendTimeTextShow();
            } else {
                loadAttendTime();
            }
            //wifi信息
            attendGroupWifi = (ArrayList<AttendanceGroupWifi>) model.getWifiList();
            //地点信息
            attendGroupPlace = (ArrayList<AttendanceGroupPlace>) model.getPlaceList();
            wifiLists = (ArrayList<AttendanceGroupWifi>) model.getWifiList();
            placeLists = (ArrayList<AttendanceGroupPlace>) model.getPlaceList();
            // Writes the check-in way summary from placeLists and wifiLists, which were just set.
            loadAttendWay();
        }
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables or disables save to match the name. Clearing the name removes the click
                // listener for existing groups too, so an empty name can never be submitted.
                if (s.toString().length() > 0) {
                    findViewById(R.id.textSave).setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
                    save.setOnClickListener(AttendanceGroupSettingActivity.this);
                } else {
                    findViewById(R.id.textSave).setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
                    save.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Joins place names and then wifi names with commas under one label. For example, places A and
     * B with wifi W give "考勤方式：定位考勤：A,B;wifi考勤：W". A null or empty list leaves its part out.
     */
    private void loadAttendWay() {
        //地点列表
        String placeAttend = "";
        if (placeLists != null && placeLists.size() > 0) {
            for (AttendanceGroupPlace place : placeLists) {
                if ("".equals(placeAttend)) {
                    placeAttend = place.getPlaceName();
                } else {
                    placeAttend += "," + place.getPlaceName();
                }
            }
        }
        //wifi列表
        String wifiAttend = "";
        if (wifiLists != null && wifiLists.size() > 0) {
            for (AttendanceGroupWifi wifi : wifiLists) {
                if ("".equals(wifiAttend)) {
                    wifiAttend = wifi.getWifiName();
                } else {
                    wifiAttend += "," + wifi.getWifiName();
                }
            }
        }
        textAttendWay.setText("考勤方式：");
        if (!TextUtils.isEmpty(placeAttend)) {
            textAttendWay.append("定位考勤：" + placeAttend + ";");
        }
        if (!TextUtils.isEmpty(wifiAttend)) {
            textAttendWay.append("wifi考勤：" + wifiAttend);
        }
    }

    /**
     * Rebuilds the seven days from the model. The week1 to week6 fields fill indexes 0 to 5
     * (Monday to Saturday) and the week0 fields fill index 6 (Sunday). A clock count of 4 copies
     * four times and a count of 2 copies two times. Any other count copies no times and sets no
     * count, so attendTimeTextShow treats that day by its name alone. The trips name is always
     * copied.
     */
    private void loadAttendTime() {
        lists.clear();
        //周一
        ClassesDay classesDay = new ClassesDay();
        classesDay.setI(0);
        ClassesSettingRqt classesSettingRqt = new ClassesSettingRqt();
        if (model.getWeek1ClockCount() == 4) {
            classesSettingRqt.setFirstTime(model.getWeek1Time1());
            classesSettingRqt.setSecondTime(model.getWeek1Time2());
            classesSettingRqt.setThirdTime(model.getWeek1Time3());
            classesSettingRqt.setFourTime(model.getWeek1Time4());
            classesSettingRqt.setGroupCount(4);
        } else if (model.getWeek1ClockCount() == 2) {
            classesSettingRqt.setFirstTime(model.getWeek1Time1());
            classesSettingRqt.setSecondTime(model.getWeek1Time2());
            classesSettingRqt.setGroupCount(2);
        }
        classesSettingRqt.setClassesName(model.getWeek1TripsName());
        classesDay.setModel(classesSettingRqt);
        //周二
        ClassesDay classesDay1 = new ClassesDay();
        classesDay1.setI(1);
        ClassesSettingRqt classesSettingRqt1 = new ClassesSettingRqt();
        if (model.getWeek2ClockCount() == 4) {
            classesSettingRqt1.setFirstTime(model.getWeek2Time1());
            classesSettingRqt1.setSecondTime(model.getWeek2Time2());
            classesSettingRqt1.setThirdTime(model.getWeek2Time3());
            classesSettingRqt1.setFourTime(model.getWeek2Time4());
            classesSettingRqt1.setGroupCount(4);
        } else if (model.getWeek2ClockCount() == 2) {
            classesSettingRqt1.setFirstTime(model.getWeek2Time1());
            classesSettingRqt1.setSecondTime(model.getWeek2Time2());
            classesSettingRqt1.setGroupCount(2);
        }
        classesSettingRqt1.setClassesName(model.getWeek2TripsName());
        classesDay1.setModel(classesSettingRqt1);
        //周三
        ClassesDay classesDay2 = new ClassesDay();
        classesDay2.setI(2);
        ClassesSettingRqt classesSettingRqt2 = new ClassesSettingRqt();
        if (model.getWeek3ClockCount() == 4) {
            classesSettingRqt2.setFirstTime(model.getWeek3Time1());
            classesSettingRqt2.setSecondTime(model.getWeek3Time2());
            classesSettingRqt2.setThirdTime(model.getWeek3Time3());
            classesSettingRqt2.setFourTime(model.getWeek3Time4());
            classesSettingRqt2.setGroupCount(4);
        } else if (model.getWeek3ClockCount() == 2) {
            classesSettingRqt2.setFirstTime(model.getWeek3Time1());
            classesSettingRqt2.setSecondTime(model.getWeek3Time2());
            classesSettingRqt2.setGroupCount(2);
        }
        classesSettingRqt2.setClassesName(model.getWeek3TripsName());
        classesDay2.setModel(classesSettingRqt2);
        //周四
        ClassesDay classesDay3 = new ClassesDay();
        classesDay3.setI(3);
        ClassesSettingRqt classesSettingRqt3 = new ClassesSettingRqt();
        if (model.getWeek4ClockCount() == 4) {
            classesSettingRqt3.setFirstTime(model.getWeek4Time1());
            classesSettingRqt3.setSecondTime(model.getWeek4Time2());
            classesSettingRqt3.setThirdTime(model.getWeek4Time3());
            classesSettingRqt3.setFourTime(model.getWeek4Time4());
            classesSettingRqt3.setGroupCount(4);
        } else if (model.getWeek4ClockCount() == 2) {
            classesSettingRqt3.setFirstTime(model.getWeek4Time1());
            classesSettingRqt3.setSecondTime(model.getWeek4Time2());
            classesSettingRqt3.setGroupCount(2);
        }
        classesSettingRqt3.setClassesName(model.getWeek4TripsName());
        classesDay3.setModel(classesSettingRqt3);
        //周五
        ClassesDay classesDay4 = new ClassesDay();
        classesDay4.setI(4);
        ClassesSettingRqt classesSettingRqt4 = new ClassesSettingRqt();
        if (model.getWeek5ClockCount() == 4) {
            classesSettingRqt4.setFirstTime(model.getWeek5Time1());
            classesSettingRqt4.setSecondTime(model.getWeek5Time2());
            classesSettingRqt4.setThirdTime(model.getWeek5Time3());
            classesSettingRqt4.setFourTime(model.getWeek5Time4());
            classesSettingRqt4.setGroupCount(4);
        } else if (model.getWeek5ClockCount() == 2) {
            classesSettingRqt4.setFirstTime(model.getWeek5Time1());
            classesSettingRqt4.setSecondTime(model.getWeek5Time2());
            classesSettingRqt4.setGroupCount(2);
        }
        classesSettingRqt4.setClassesName(model.getWeek5TripsName());
        classesDay4.setModel(classesSettingRqt4);
        //周六
        ClassesDay classesDay5 = new ClassesDay();
        classesDay5.setI(5);
        ClassesSettingRqt classesSettingRqt5 = new ClassesSettingRqt();
        if (model.getWeek6ClockCount() == 4) {
            classesSettingRqt5.setFirstTime(model.getWeek6Time1());
            classesSettingRqt5.setSecondTime(model.getWeek6Time2());
            classesSettingRqt5.setThirdTime(model.getWeek6Time3());
            classesSettingRqt5.setFourTime(model.getWeek6Time4());
            classesSettingRqt5.setGroupCount(4);
        } else if (model.getWeek6ClockCount() == 2) {
            classesSettingRqt5.setFirstTime(model.getWeek6Time1());
            classesSettingRqt5.setSecondTime(model.getWeek6Time2());
            classesSettingRqt5.setGroupCount(2);
        }
        classesSettingRqt5.setClassesName(model.getWeek6TripsName());
        classesDay5.setModel(classesSettingRqt5);
        //周7
        ClassesDay classesDay6 = new ClassesDay();
        classesDay6.setI(6);
        ClassesSettingRqt classesSettingRqt6 = new ClassesSettingRqt();
        // The week0 fields are Sunday, so they go to the last index rather than the first.
        if (model.getWeek0ClockCount() == 4) {
            classesSettingRqt6.setFirstTime(model.getWeek0Time1());
            classesSettingRqt6.setSecondTime(model.getWeek0Time2());
            classesSettingRqt6.setThirdTime(model.getWeek0Time3());
            classesSettingRqt6.setFourTime(model.getWeek0Time4());
            classesSettingRqt6.setGroupCount(4);
        } else if (model.getWeek0ClockCount() == 2) {
            classesSettingRqt6.setFirstTime(model.getWeek0Time1());
            classesSettingRqt6.setSecondTime(model.getWeek0Time2());
            classesSettingRqt6.setGroupCount(2);
        }
        classesSettingRqt6.setClassesName(model.getWeek0TripsName());
        classesDay6.setModel(classesSettingRqt6);
        lists.add(classesDay);
        lists.add(classesDay1);
        lists.add(classesDay2);
        lists.add(classesDay3);
        lists.add(classesDay4);
        lists.add(classesDay5);
        lists.add(classesDay6);
        attendTimeTextShow();
    }

    /**
     * Builds a fresh detail instead of changing model; only the group id is copied over from
     * model. The three lists it is given are the flagged lists that onClick prepared.
     */
    private void saveAttendanceGroup(final List<AttendanceGroupWifi> wifiListSubmit,
                                     final List<AttendanceGroupPlace> placeListSubmit, final List<AttendanceGroupMember> peopleListSubmit) {
        final BaseAttendRqt rqt = new BaseAttendRqt();
        AttendanceGroupDetail bean = new AttendanceGroupDetail();
        // A radius of "0" is sent as 300. Any other non-empty value has 米 removed and is parsed,
        // so "2000米" becomes 2000. A null or empty radius leaves the field unset. Text that is not
        // a number after stripping would make parseInt throw.
        if ("0".equals(radius)) {
            bean.setRadius(300);
        } else if (!TextUtils.isEmpty(radius)) {
            bean.setRadius(Integer.parseInt(radius.replace("米", "")));
        }
        if (model != null) {
            bean.setGroupId(model.getGroupId());
        }
        // Once lists is non-empty it is read at indexes 0 to 6, so it must hold all seven days; a
        // shorter list would throw IndexOutOfBoundsException.
        if (lists != null && lists.size() > 0) {
            if (lists.get(0).getModel() != null) {
                bean.setWeek1TripsName(lists.get(0).getModel().getClassesName());
                bean.setWeek1Time1(lists.get(0).getModel().getFirstTime());
                bean.setWeek1Time2(lists.get(0).getModel().getSecondTime());
                // The third and fourth times are copied only for a four-clock day. A two-clock day
                // whose model still holds a third time therefore sends time 3 as null, because
                // that time is neither copied nor replaced by the default below.
                if (lists.get(0).getModel().getGroupCount() == 4) {
                    bean.setWeek1Time3(lists.get(0).getModel().getThirdTime());
                    bean.setWeek1Time4(lists.get(0).getModel().getFourTime());
                }
                // Missing times are sent as "00:00:00". A two-clock day whose third and fourth
                // times are null thus sends zeros for both.
                if (lists.get(0).getModel().getFirstTime() == null) {
                    bean.setWeek1Time1("00:00:00");
                }

                if (lists.get(0).getModel().getSecondTime() == null) {
                    bean.setWeek1Time2("00:00:00");
                }

                if (lists.get(0).getModel().getThirdTime() == null) {
                    bean.setWeek1Time3("00:00:00");
                }

                if (lists.get(0).getModel().getFourTime() == null) {
                    bean.setWeek1Time4("00:00:00");
                }
                bean.setWeek1ClockCount(lists.get(0).getModel().getGroupCount());
            }
            if (lists.get(1).getModel() != null) {
                bean.setWeek2TripsName(lists.get(1).getModel().getClassesName());
                bean.setWeek2Time1(lists.get(1).getModel().getFirstTime());
                bean.setWeek2Time2(lists.get(1).getModel().getSecondTime());
                if (lists.get(1).getModel().getGroupCount() == 4) {
                    bean.setWeek2Time3(lists.get(1).getModel().getThirdTime());
                    bean.setWeek2Time4(lists.get(1).getModel().getFourTime());
                }

                if (lists.get(1).getModel().getFirstTime() == null) {
                    bean.setWeek2Time1("00:00:00");
                }

                if (lists.get(1).getModel().getSecondTime() == null) {
                    bean.setWeek2Time2("00:00:00");
                }

                if (lists.get(1).getModel().getThirdTime() == null) {
                    bean.setWeek2Time3("00:00:00");
                }

                if (lists.get(1).getModel().getFourTime() == null) {
                    bean.setWeek2Time4("00:00:00");
                }
                bean.setWeek2ClockCount(lists.get(1).getModel().getGroupCount());
            }
            if (lists.get(2).getModel() != null) {
                bean.setWeek3TripsName(lists.get(2).getModel().getClassesName());
                bean.setWeek3Time1(lists.get(2).getModel().getFirstTime());
                bean.setWeek3Time2(lists.get(2).getModel().getSecondTime());
                if (lists.get(2).getModel().getGroupCount() == 4) {
                    bean.setWeek3Time3(lists.get(2).getModel().getThirdTime());
                    bean.setWeek3Time4(lists.get(2).getModel().getFourTime());
                }

                if (lists.get(2).getModel().getFirstTime() == null) {
                    bean.setWeek3Time1("00:00:00");
                }

                if (lists.get(2).getModel().getSecondTime() == null) {
                    bean.setWeek3Time2("00:00:00");
                }

                if (lists.get(2).getModel().getThirdTime() == null) {
                    bean.setWeek3Time3("00:00:00");
                }

                if (lists.get(2).getModel().getFourTime() == null) {
                    bean.setWeek3Time4("00:00:00");
                }
                bean.setWeek3ClockCount(lists.get(2).getModel().getGroupCount());
            }

            if (lists.get(3).getModel() != null) {
                bean.setWeek4TripsName(lists.get(3).getModel().getClassesName());
                bean.setWeek4Time1(lists.get(3).getModel().getFirstTime());
                bean.setWeek4Time2(lists.get(3).getModel().getSecondTime());

                if (lists.get(3).getModel().getGroupCount() == 4) {
                    bean.setWeek4Time3(lists.get(3).getModel().getThirdTime());
                    bean.setWeek4Time4(lists.get(3).getModel().getFourTime());
                }

                if (lists.get(3).getModel().getFirstTime() == null) {
                    bean.setWeek4Time1("00:00:00");
                }

                if (lists.get(3).getModel().getSecondTime() == null) {
                    bean.setWeek4Time2("00:00:00");
                }

                if (lists.get(3).getModel().getThirdTime() == null) {
                    bean.setWeek4Time3("00:00:00");
                }

                if (lists.get(3).getModel().getFourTime() == null) {
                    bean.setWeek4Time4("00:00:00");
                }
                bean.setWeek4ClockCount(lists.get(3).getModel().getGroupCount());
            }

            if (lists.get(4).getModel() != null) {
                bean.setWeek5TripsName(lists.get(4).getModel().getClassesName());
                bean.setWeek5Time1(lists.get(4).getModel().getFirstTime());
                bean.setWeek5Time2(lists.get(4).getModel().getSecondTime());
                if (lists.get(4).getModel().getGroupCount() == 4) {
                    bean.setWeek5Time3(lists.get(4).getModel().getThirdTime());
                    bean.setWeek5Time4(lists.get(4).getModel().getFourTime());
                }

                // On Friday the clock count is set before the time defaults rather than after.
                // These are separate fields, so the order does not change the result.
                bean.setWeek5ClockCount(lists.get(4).getModel().getGroupCount());

                if (lists.get(4).getModel().getFirstTime() == null) {
                    bean.setWeek5Time1("00:00:00");
                }

                if (lists.get(4).getModel().getSecondTime() == null) {
                    bean.setWeek5Time2("00:00:00");
                }

                if (lists.get(4).getModel().getThirdTime() == null) {
                    bean.setWeek5Time3("00:00:00");
                }

                if (lists.get(4).getModel().getFourTime() == null) {
                    bean.setWeek5Time4("00:00:00");
                }
            }

            if (lists.get(5).getModel() != null) {
                bean.setWeek6TripsName(lists.get(5).getModel().getClassesName());
                bean.setWeek6Time1(lists.get(5).getModel().getFirstTime());
                bean.setWeek6Time2(lists.get(5).getModel().getSecondTime());

                if (lists.get(5).getModel().getGroupCount() == 4) {
                    bean.setWeek6Time3(lists.get(5).getModel().getThirdTime());
                    bean.setWeek6Time4(lists.get(5).getModel().getFourTime());
                }

                if (lists.get(5).getModel().getFirstTime() == null) {
                    bean.setWeek6Time1("00:00:00");
                }

                if (lists.get(5).getModel().getSecondTime() == null) {
                    bean.setWeek6Time2("00:00:00");
                }

                if (lists.get(5).getModel().getThirdTime() == null) {
                    bean.setWeek6Time3("00:00:00");
                }

                if (lists.get(5).getModel().getFourTime() == null) {
                    bean.setWeek6Time4("00:00:00");
                }
                bean.setWeek6ClockCount(lists.get(5).getModel().getGroupCount());
            }

            if (lists.get(6).getModel() != null) {
                bean.setWeek0TripsName(lists.get(6).getModel().getClassesName());
                bean.setWeek0Time1(lists.get(6).getModel().getFirstTime());
                bean.setWeek0Time2(lists.get(6).getModel().getSecondTime());

                if (lists.get(6).getModel().getGroupCount() == 4) {
                    bean.setWeek0Time3(lists.get(6).getModel().getThirdTime());
                    bean.setWeek0Time4(lists.get(6).getModel().getFourTime());
                }

                if (lists.get(6).getModel().getFirstTime() == null) {
                    bean.setWeek0Time1("00:00:00");
                }
                if (lists.get(6).getModel().getSecondTime() == null) {
                    bean.setWeek0Time2("00:00:00");
                }
                if (lists.get(6).getModel().getThirdTime() == null) {
                    bean.setWeek0Time3("00:00:00");
                }

                if (lists.get(6).getModel().getFourTime() == null) {
                    bean.setWeek0Time4("00:00:00");
                }

                bean.setWeek0ClockCount(lists.get(6).getModel().getGroupCount());
            }
        }
        bean.setWifiList(wifiListSubmit);
        bean.setPlaceList(placeListSubmit);
        bean.setMemberList(peopleListSubmit);
        // The name is read from the field at send time, so any edit made after loading is
        // included.
        bean.setGroupName(editName.getText().toString());
        bean.setPlatformId(UserSingleton.getInstance().getPlatformId());
        // The detail is sent as a JSON string inside the request wrapper rather than as separate
        // fields.
        rqt.setBean(GsonUtil.getGsonInstance().toJson(bean, AttendanceGroupDetail.class));
        new AsyncTaskWithProgressT<SaveAttendanceGroupRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Sets the text of the progress indicator shown while the request is running.
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected SaveAttendanceGroupRsp doInBackground(Void... voids) {
                // Runs off the main thread. It posts rqt to the group save endpoint and parses the
                // reply as SaveAttendanceGroupRsp.
                return HttpCommand.genericMethod(
                        AttendanceGroupSettingActivity.this,
                        rqt,
                        "https://appservice.example/kid4/teacher/duty/attendanceGroup/save",
                        SaveAttendanceGroupRsp.class);
            }

            @Override
            protected void onPostExecute(SaveAttendanceGroupRsp result) {
                super.onPostExecute(result);
                // The result is used only when the activity is still alive and the reply reports
                // success. It then broadcasts a message with id 3624 and closes the screen. A null
                // or failed reply leaves the screen open, and nothing further is shown from this
                // code.
                if (!isFinishing() && result != null && result.isSuc()) {
                    BaseEventMsg msg = new BaseEventMsg();
                    msg.setMsgId(3624);
                    EventBus.getDefault().post(msg);
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled sub-screen leaves every field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TEACHER_LIST:
                    // The picker's list replaces the current members, and the count label follows
                    // it. A null extra leaves the label showing the old count.
                    finalGroupMember = (List<AttendanceGroupMember>) data.getSerializableExtra("attendGroupMember");
                    attendanceGroupMemberList = finalGroupMember;
                    if (attendanceGroupMemberList != null) {
                        txtPeople.setText(finalGroupMember.size() + "人");
                    }
                    break;
                case ACTION_TIME_SETTING:
                    // attendTimeTextShow only appends, so the old summary must be cleared first or
                    // it would be printed twice.
                    textTime.setText("");
                    // The time screen returns the whole seven-day list, which replaces lists
                    // outright.
                    lists = (List<ClassesDay>) data.getSerializableExtra("timeString");
                    attendTimeTextShow();
                    break;
                case ACTION_WAY_SETTING:
                    // The returned radius replaces the current one. If that extra is null, save
                    // leaves the radius unset.
                    radius = data.getStringExtra("radius");
                    wifiLists = (ArrayList<AttendanceGroupWifi>) data.getSerializableExtra("wifiLists");
                    placeLists = (ArrayList<AttendanceGroupPlace>) data.getSerializableExtra("placeLists");
                    // The model gets the new lists so the next launch of the way screen starts
                    // from them. attendGroupWifi and attendGroupPlace still point to the old list
                    // objects and stay the baseline.
                    model.setWifiList(wifiLists);
                    model.setPlaceList(placeLists);
                    // A null result is swapped for an empty list, so the size checks in save get a
                    // list instead of null.
                    if (model.getWifiList() == null) {
                        wifiLists = new ArrayList<>();
                    }
                    if (model.getPlaceList() == null) {
                        placeLists = new ArrayList<>();
                    }
                    loadAttendWay();
                    break;
            }
        }
    }

    /**
     * Prints one line for each distinct class name, listing every day that uses it. A null model
     * or a count of 0 counts as the rest name 休息. Each line keeps hours and minutes by dropping
     * the last three characters, so "08:30:00" becomes "08:30". For example, Monday and Tuesday
     * with name A and two clocks 08:00:00 to 17:00:00, plus a resting weekend, give "每周一、二
     * 08:00-17:00\n每周六、日  休息\n".
     */
    private void attendTimeTextShow() {
        List<String> hasChooseName = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            String nameString;
            if (lists.get(i).getModel() == null || lists.get(i).getModel().getGroupCount() == 0) {
                nameString = "休息";
            } else {
                nameString = lists.get(i).getModel().getClassesName();
            }
            // A name already printed is skipped, so each group is printed only once, starting from
            // the earliest day that uses it.
            if (hasChooseName != null && hasChooseName.size() > 0) {
                if (hasChooseName.contains(nameString)) {
                    continue;
                } else {
                    hasChooseName.add(nameString);
                }
            } else {
                hasChooseName.add(nameString);
            }
            List<ClassesDay> classesDay = new ArrayList<>();
            classesDay.add(lists.get(i));
            // Collects the later days whose name matches the current one, keeping their weekday
            // order.
            for (int j = i + 1; j < lists.size(); j++) {
                String nameOtherString;
                if (lists.get(j).getModel() == null || lists.get(j).getModel().getGroupCount() == 0) {
                    nameOtherString = "休息";
                } else {
                    nameOtherString = lists.get(j).getModel().getClassesName();
                }
                if (nameOtherString != null && nameOtherString.equals(nameString)) {
                    classesDay.add(lists.get(j));
                }
            }
            for (int k = 0; k < classesDay.size(); k++) {
                ClassesSettingRqt model = classesDay.get(k).getModel();
                // The "每周" prefix starts each group's line.
                if (k == 0) {
                    textTime.append("每周");
                }
                // Maps the day index to its Chinese numeral, from 0 for Monday (一) to 6 for Sunday
                // (日).
                if (classesDay.get(k).getI() == 0) {
                    textTime.append("一");
                } else if (classesDay.get(k).getI() == 1) {
                    textTime.append("二");
                } else if (classesDay.get(k).getI() == 2) {
                    textTime.append("三");
                } else if (classesDay.get(k).getI() == 3) {
                    textTime.append("四");
                } else if (classesDay.get(k).getI() == 4) {
                    textTime.append("五");
                } else if (classesDay.get(k).getI() == 5) {
                    textTime.append("六");
                } else if (classesDay.get(k).getI() == 6) {
                    textTime.append("日");
                }
                // Days inside a group are separated by "、". Only the last day in the group prints
                // its times, so the whole group shows that one day's schedule.
                if (k != classesDay.size() - 1) {
                    textTime.append("、");
                } else {
                    textTime.append("  ");
                    if (model == null) {
                        textTime.append("休息\n");
                    } else if (TextUtils.isEmpty(model.getClassesName())) {
                        textTime.append("休息\n");
                    } else {
                        if (model.getGroupCount() == 2) {
                            // Two-clock days print one range. The times must be at least three
                            // characters long here, or substring throws.
                            textTime.append(model.getFirstTime().substring(0, model.getFirstTime().length() - 3) + "-" +
                                    model.getSecondTime().substring(0, model.getSecondTime().length() - 3) + "\n");
                        } else if (model.getGroupCount() == 4) {
                            String thirdTime = model.getThirdTime();
                            String fourTime = model.getFourTime();
                            // In a four-clock day a missing third or fourth time prints as
                            // "00:00", matching the "00:00:00" default that save sends.
                            if (thirdTime == null) {
                                thirdTime = "00:00";
                            } else {
                                thirdTime = thirdTime.substring(0, thirdTime.length() - 3);
                            }

                            if (fourTime == null) {
                                fourTime = "00:00";
                            } else {
                                fourTime = fourTime.substring(0, fourTime.length() - 3);
                            }
                            textTime.append(model.getFirstTime().substring(0, model.getFirstTime().length() - 3) + "-" +
                                    model.getSecondTime().substring(0, model.getSecondTime().length() - 3) + "    "
                                    + thirdTime + "-" + fourTime + "\n");
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls super.onClick first, then handles this screen's own view ids.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Save works out changes by key: wifi by SSID, places by place name and members by
            // teacher name. It then sends adds, deletes and unchanged entries together, each
            // carrying its flag.
            case R.id.save:
                //处理新老wifi信息
                //用于提交的wifi数据
                List<AttendanceGroupWifi> wifiListSubmit;
                //wifi本次
                List<AttendanceGroupWifi> wifiList = wifiLists;
                //wifi没有变化
                List<AttendanceGroupWifi> wifiListNoChange = new ArrayList<>();
                //wifi新增
                List<AttendanceGroupWifi> wifiListAdd = new ArrayList<>();
                //wifi删除
                List<AttendanceGroupWifi> wifiListDel = new ArrayList<>();
                wifiListSubmit = new ArrayList<>();

                //地点本次
                //用于提交的地点数据
                List<AttendanceGroupPlace> placeListSubmit;
                List<AttendanceGroupPlace> placeList = placeLists;
                List<AttendanceGroupPlace> placeListNoChange = new ArrayList<>();
                List<AttendanceGroupPlace> placeListAdd = new ArrayList<>();
                List<AttendanceGroupPlace> placeListDel = new ArrayList<>();
                placeListSubmit = new ArrayList<>();

                //用于提交的成员列表
                List<AttendanceGroupMember> peopleListAdd = new ArrayList<>();
                List<AttendanceGroupMember> peopleListDel = new ArrayList<>();
                List<AttendanceGroupMember> peopleListSubmit = new ArrayList<>();

                //获取该次变化的wifi名字列表
                List<String> currentWifiSsid = new ArrayList<>();
                //获取改变前的wifi名字列表
                List<String> beforeWifiSsid = new ArrayList<>();
                //获取该次变化的地点信息
                List<String> currentPlaceName = new ArrayList<>();
                //获取改变前的地点信息
                List<String> beforePlaceName = new ArrayList<>();

                //获取该次改变的的wifi名字列表
                if (wifiList != null && wifiList.size() > 0) {
                    // Names are collected in list order, so index i in currentWifiSsid matches
                    // wifiList.get(i) and index i in beforeWifiSsid matches
                    // attendGroupWifi.get(i). The lookups below depend on that.
                    for (int i = 0; i < wifiList.size(); i++) {
                        AttendanceGroupWifi wifi = wifiList.get(i);
                        currentWifiSsid.add(wifi.getSsid());
                    }
                }
                //获取改变前的wifi信息
                if (attendGroupWifi != null && attendGroupWifi.size() > 0) {
                    for (int i = 0; i < attendGroupWifi.size(); i++) {
                        AttendanceGroupWifi wifi = attendGroupWifi.get(i);
                        beforeWifiSsid.add(wifi.getSsid());
                    }
                }
                //wifi区域变化，得到新插入的wifi信息
                if (currentWifiSsid != null && currentWifiSsid.size() > 0) {
                    for (int i = 0; i < currentWifiSsid.size(); i++) {
                        // An SSID missing from the baseline is an addition. For example, baseline
                        // [A,B] and current [B,C] give C with flag 1.
                        if (!beforeWifiSsid.contains(currentWifiSsid.get(i))) {
                            AttendanceGroupWifi wifiModel = wifiList.get(i);
                            //插入，Flag=1
                            wifiModel.setFlag(1);
                            wifiListAdd.add(wifiModel);
                        }
                    }
                }
                //wifi区域变化，得到删除的wifi信息
                if (beforeWifiSsid.size() > 0) {
                    // A baseline SSID missing from the current list is a deletion; in the example
                    // above that is A with flag -1. If the current list is empty, every baseline
                    // entry is deleted.
                    if (currentWifiSsid.size() > 0) {
                        for (int i = 0; i < beforeWifiSsid.size(); i++) {
                            if (!currentWifiSsid.contains(beforeWifiSsid.get(i))) {
                                AttendanceGroupWifi wifiModel = attendGroupWifi.get(i);
                                //删除wifiFlag=-1
                                wifiModel.setFlag(-1);
                                wifiListDel.add(wifiModel);
                            }
                        }
                    } else {
                        for (int i = 0; i < beforeWifiSsid.size(); i++) {
                            AttendanceGroupWifi wifiModel = attendGroupWifi.get(i);
                            //删除wifiFlag=-1
                            wifiModel.setFlag(-1);
                            wifiListDel.add(wifiModel);
                        }
                    }
                }
                //得出wifi原来没有改变的数据
                //已经删除和增加的wifi数据
                List<String> hasChangeWifiSsid = new ArrayList<>();
                if (wifiListAdd != null && wifiListAdd.size() > 0) {
                    for (int i = 0; i < wifiListAdd.size(); i++) {
                        hasChangeWifiSsid.add(wifiListAdd.get(i).getSsid());
                    }
                }

                if (wifiListDel != null && wifiListDel.size() > 0) {
                    for (int i = 0; i < wifiListDel.size(); i++) {
                        hasChangeWifiSsid.add(wifiListDel.get(i).getSsid());
                    }
                }

                //wifi原来没有改变的数据
                if (hasChangeWifiSsid.size() > 0 && beforeWifiSsid.size() > 0) {
                    for (int i = 0; i < beforeWifiSsid.size(); i++) {
                        if (!hasChangeWifiSsid.contains(beforeWifiSsid.get(i))) {
                            AttendanceGroupWifi wifiModel = attendGroupWifi.get(i);
                            //没有改变，wifiFlag = 0
                            wifiModel.setFlag(0);
                            wifiListNoChange.add(wifiModel);
                        }
                    }
                } else {
                    if (beforeWifiSsid.size() > 0) {
                        for (int i = 0; i < beforeWifiSsid.size(); i++) {
                            AttendanceGroupWifi wifiModel = attendGroupWifi.get(i);
                            //没有改变，wifiFlag = 0
                            wifiModel.setFlag(0);
                            wifiListNoChange.add(wifiModel);
                        }
                    }
                }
                // The submitted wifi list is ordered adds, then deletes, then unchanged, so the
                // example sends [C, A, B].
                wifiListSubmit.addAll(wifiListAdd);
                wifiListSubmit.addAll(wifiListDel);
                wifiListSubmit.addAll(wifiListNoChange);


                //获取该次改变的的地点列表
                if (placeList != null && placeList.size() > 0) {
                    for (int i = 0; i < placeList.size(); i++) {
                        AttendanceGroupPlace place = placeList.get(i);
                        currentPlaceName.add(place.getPlaceName());
                    }
                }

                //获取改变前的地点信息
                if (attendGroupPlace != null && attendGroupPlace.size() > 0) {
                    for (int i = 0; i < attendGroupPlace.size(); i++) {
                        AttendanceGroupPlace place = attendGroupPlace.get(i);
                        beforePlaceName.add(place.getPlaceName());
                    }
                }
                //地点区域变化，得到新插入的地点信息
                if (currentPlaceName != null && currentPlaceName.size() > 0) {
                    for (int i = 0; i < currentPlaceName.size(); i++) {
                        if (!beforePlaceName.contains(currentPlaceName.get(i))) {
                            AttendanceGroupPlace placeModel = placeList.get(i);
                            //插入，placeFlag=1
                            placeModel.setFlag(1);
                            placeListAdd.add(placeModel);
                        }
                    }
                }
                //地点区域变化，得到删除的地点信息
                if (beforePlaceName.size() > 0) {
                    if (currentPlaceName.size() > 0) {
                        for (int i = 0; i < beforePlaceName.size(); i++) {
                            if (!currentPlaceName.contains(beforePlaceName.get(i))) {
                                AttendanceGroupPlace placeModel = attendGroupPlace.get(i);
                                //删除placeFlag=-1
                                placeModel.setFlag(-1);
                                placeListDel.add(placeModel);
                            }
                        }
                    } else {
                        for (int i = 0; i < beforePlaceName.size(); i++) {
                            AttendanceGroupPlace placeModel = attendGroupPlace.get(i);
                            //删除placeFlag=-1
                            placeModel.setFlag(-1);
                            placeListDel.add(placeModel);
                        }
                    }
                }
                //得出地点原来没有改变的数据
                //已经删除和增加的地点数据
                List<String> hasChangePlaceName = new ArrayList<>();
                if (placeListAdd != null && placeListAdd.size() > 0) {
                    for (int i = 0; i < placeListAdd.size(); i++) {
                        hasChangePlaceName.add(placeListAdd.get(i).getPlaceName());
                    }
                }

                if (placeListDel != null && placeListDel.size() > 0) {
                    for (int i = 0; i < placeListDel.size(); i++) {
                        hasChangePlaceName.add(placeListDel.get(i).getPlaceName());
                    }
                }

                //地点原来没有改变的数据
                if (hasChangePlaceName.size() > 0 && beforePlaceName.size() > 0) {
                    for (int i = 0; i < beforePlaceName.size(); i++) {
                        if (!hasChangePlaceName.contains(beforePlaceName.get(i))) {
                            AttendanceGroupPlace placeModel = attendGroupPlace.get(i);
                            //没有改变，placeFlag = 0
                            placeModel.setFlag(0);
                            placeListNoChange.add(placeModel);
                        }
                    }
                }
                placeListSubmit.addAll(placeListAdd);
                placeListSubmit.addAll(placeListDel);
                placeListSubmit.addAll(placeListNoChange);
                //判断是否有地点信息变化
                if (hasChangePlaceName.size() == 0 && beforePlaceName.size() > 0) {
                    placeListSubmit.addAll(attendGroupPlace);
                }

                // Deletions: each baseline member whose teacher name appears nowhere in the
                // picker's list gets flag -1. If the picker returned an empty list, every baseline
                // member is deleted. If it never returned, finalGroupMember is null and nothing is
                // deleted.
                if (attendGroupMember != null && attendGroupMember.size() > 0) {
                    for (int i = 0; i < attendGroupMember.size(); i++) {
                        if (finalGroupMember != null) {
                            if (finalGroupMember.size() > 0) {
                                //判断有没有相同名字的元素
                                boolean isHasSame = false;
                                for (int j = 0; j < finalGroupMember.size(); j++) {
                                    if (attendGroupMember.get(i).getTeacherName().equals(finalGroupMember.get(j).getTeacherName())) {
                                        isHasSame = true;
                                    }
                                    if (j == finalGroupMember.size() - 1) {
                                        if (!isHasSame) {
                                            AttendanceGroupMember attendanceGroupMember = attendGroupMember.get(i);
                                            attendanceGroupMember.setFlag(-1);
                                            peopleListDel.add(attendanceGroupMember);
                                        }
                                    }
                                }
                            } else {
                                AttendanceGroupMember attendanceGroupMember = attendGroupMember.get(i);
                                attendanceGroupMember.setFlag(-1);
                                peopleListDel.add(attendanceGroupMember);
                            }
                        }
                    }
                }
                // For a new group the baseline becomes the final list, so the addition pass
                // compares the list with itself and finds nothing. The new-group branch further
                // down rebuilds the member list anyway.
                if(isNewGroup){
                    finalGroupMember = attendGroupMember;
                }
                // Additions: each final member whose name is not in the baseline gets flag 1. With
                // an empty or null baseline, every final member is added.
                if (finalGroupMember != null) {

                    for (int i = 0; i < finalGroupMember.size(); i++) {
                        if (attendGroupMember != null && attendGroupMember.size() > 0) {
                            //判断有没有相同名字的元素
                            boolean isHasSame = false;
                            for (int j = 0; j < attendGroupMember.size(); j++) {
                                if (finalGroupMember.get(i).getTeacherName().equals(attendGroupMember.get(j).getTeacherName())) {
                                    isHasSame = true;
                                }
                                if (j == attendGroupMember.size() - 1) {
                                    if (!isHasSame) {
                                        AttendanceGroupMember attendanceGroupMember = finalGroupMember.get(i);
                                        attendanceGroupMember.setFlag(1);
                                        peopleListAdd.add(attendanceGroupMember);

                                    }
                                }
                            }
                        } else {
                            AttendanceGroupMember attendanceGroupMember = finalGroupMember.get(i);
                            attendanceGroupMember.setFlag(1);
                            peopleListAdd.add(attendanceGroupMember);
                        }
                    }
                }
                // Adds and deletes are followed by the full baseline list. Its entries are the
                // same objects flagged above, so a deleted member still carries -1 there.
                peopleListSubmit.addAll(peopleListAdd);
                peopleListSubmit.addAll(peopleListDel);
                if (attendGroupMember != null) {
                    peopleListSubmit.addAll(attendGroupMember);
                }
                // At least one wifi or place is required, otherwise a toast is shown and nothing
                // is sent. Both lists must be non-null at this point.
                if (wifiList.size() > 0 || placeList.size() > 0) {
                    // A new group ignores the diff and sends every current wifi and place with
                    // flag 1.
                    if (isNewGroup) {//清空wifi数据，重新加入
                        wifiListSubmit.clear();
                        if (wifiList.size() > 0) {
                            for (AttendanceGroupWifi wifi : wifiList) {
                                wifi.setFlag(1);
                                wifiListSubmit.add(wifi);
                            }
                        }
                        placeListSubmit.clear();
                        if (placeList.size() > 0) {
                            for (AttendanceGroupPlace place : placeList) {
                                place.setFlag(1);
                                placeListSubmit.add(place);
                            }
                        }
                    }

                    // A new group's members are likewise all sent from the baseline list with flag
                    // 1.
                    if (isNewGroup) {
                        peopleListSubmit.clear();
                        if (attendGroupMember.size() > 0) {
                            for (AttendanceGroupMember member : attendGroupMember) {
                                member.setFlag(1);
                                peopleListSubmit.add(member);
                            }
                        }
                    }
                    saveAttendanceGroup(wifiListSubmit, placeListSubmit, peopleListSubmit);
                } else {
                    DialogUtil.ToastMsg(getApplication(), "请至少设置wifi或者地点中一种考勤方式");
                }
                break;
            // The back view asks for confirmation before finishing. The null second listener means
            // the other dialog choice only closes the dialog.
            case R.id.back:
                DialogUtil.showDialog_Confirm(this, "是否放弃编辑考勤组？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, null);
                break;
            // The picked distance is shown and becomes the radius that save reads.
            case R.id.areaDistance:
                // Copies the fixed distance choices into a fresh array for the item dialog; the
                // contents are the same as data.
                List<String> listData = new ArrayList<>();
                for (String d : data) {
                    listData.add(d);
                }
                final String[] arrAreaDistance = listData.toArray(new String[listData.size()]);
                new AlertDialog.Builder(this).setItems(arrAreaDistance, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txtDistance.setText(arrAreaDistance[which]);
                        radius = arrAreaDistance[which];
                        // A model is created if there is none, so that the waySetting branch has
                        // an object to store the radius on.
                        if (model == null) {
                            model = new AttendanceGroupDetail();
                        }

                    }
                }).create().show();
                break;
            // Sends the picker the most recent member list: the last picker result if it is
            // non-empty, otherwise the baseline. Each is copied into an ArrayList so it can be
            // passed as a serializable extra. The picker is always told this is not a new group.
            case R.id.peopleSetting:
                Intent intent1 = new Intent(this, AttendTeacherListActivity.class);
                if (finalGroupMember != null && finalGroupMember.size() > 0) {
                    intent1.putExtra("attendGroupMember", new ArrayList<>(finalGroupMember));
                } else if (attendGroupMember != null && attendGroupMember.size() > 0) {
                    intent1.putExtra("attendGroupMember", new ArrayList<>(attendGroupMember));
                }
                intent1.putExtra("isNewGroup", false);
                startActivityForResult(intent1, TEACHER_LIST);
                break;
            case R.id.timeSetting:
                // Sends a copy of the seven days. The edited list comes back through
                // ACTION_TIME_SETTING and replaces lists.
                Intent intentAttendTime = new Intent(this, AttendanceTimeActivity.class);
                intentAttendTime.putExtra("classesDayList", new ArrayList<>(lists));
                startActivityForResult(intentAttendTime, ACTION_TIME_SETTING);
                break;
            case R.id.waySetting:
                Intent intentAttendWay = new Intent(this, AttendanceWaySettingActivity.class);
                // Writes the current radius into model, with 米 stripped, before launching, so the
                // way screen opens with the chosen distance.
                if (!TextUtils.isEmpty(radius)) {
                    model.setRadius(Integer.parseInt(radius.replace("米", "")));
                }
                intentAttendWay.putExtra("model", model);
                startActivityForResult(intentAttendWay, ACTION_WAY_SETTING);
                break;
            default:
                break;
        }

    }

    /**
     * Back does not call super. The screen closes only when the user confirms in the dialog, just
     * as with the back view.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showDialog_Confirm(this, "是否放弃编辑考勤组？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
    }
}

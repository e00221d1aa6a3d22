/*
 * Statistics panel showing the attendance ratio for a class or the whole platform, counts of
 * leave, focus and medicine entries, and shortcuts to related screens. Data comes from network
 * tasks built on AsyncTaskWithProgressT. loadRealTime and loadStatistic run from the swipe
 * layout's refresh listener and from message id 233, and each clears the refresh indicator when
 * its result arrives. getAttendState and initAttendMessage run one after the other to set the
 * attendance button's visibility and, on request, open the clock-in screen. With appType 0,
 * loadRealTime uses the user's class id and other values send 0; loadStatistic sends 0 when
 * appType is 1.
 */
package com.sm.kid.teacher.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.entity.GetAttendStatusRqt;
import com.sm.kid.teacher.module.attend.entity.GetAttendStatusRsp;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayRqt;
import com.sm.kid.teacher.module.attend.entity.TeacherDutyDayRsp;
import com.sm.kid.teacher.module.attend.ui.AttendanceBitCardActivity;
import com.sm.kid.teacher.module.home.entity.InspSummaryRqt;
import com.sm.kid.teacher.module.home.entity.InspSummaryRsp;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.view.BabyAttendStaticView;
import com.sm.kid.teacher.module.message.entity.MessageIndex;
import com.sm.kid.teacher.module.message.entity.MessageIndexRqt;
import com.sm.kid.teacher.module.message.entity.MessageIndexRsp;
import com.sm.kid.teacher.module.message.ui.SchoolBusActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformInterractActivity;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageInfoActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * 实时统计数据页面
 */
public class StatisticFragment extends BaseFragment {

    /**
     * Root view set in onCreateView; all lookups and visibility changes go through it.
     */
    private View mView;
    private TextView allPeopleNum;
    private TextView attendCountNum;
    private TextView textUnAttendPeople;
    /**
     * Attendance gauge that loadRealTime feeds a fraction from 0 to 1; clicking it opens an
     * attendance detail screen.
     */
    private BabyAttendStaticView mBabyAttendStaticView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Integer part of the attendance percentage; textSecondPer below holds the decimal part plus
     * the percent sign, e.g. 86 and .7%.
     */
    private TextView textFirstPer;
    private TextView textSecondPer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; initView binds every field through mView, so it must run
        // after the assignment.
        mView = inflater.inflate(R.layout.fragment_message_depre, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Puts the swipe layout into its refreshing state at start; each load that follows clears
        // that state in its onPostExecute.
        swipeToLoadLayout.setRefreshing(true);
    }


    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);

        switch (msg.getMsgId()) {
            // Message id 233 reloads both panels directly, without the platform id check that the
            // pull-to-refresh listener applies.
            case 233:
                loadStatistic();
                loadRealTime();
                break;
        }
    }

    @Override
    public void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both loads are skipped while the user's platform id is 0.
                if (UserSingleton.getInstance().getPlatformId() != 0) {
                    loadRealTime();
                    loadStatistic();
                }
            }
        });
        mBabyAttendStaticView = (BabyAttendStaticView) mView.findViewById(R.id.babyAttendStatus);
        allPeopleNum = (TextView) mView.findViewById(R.id.allPeopleNum);
        attendCountNum = (TextView) mView.findViewById(R.id.attendCountNum);
        textUnAttendPeople = (TextView) mView.findViewById(R.id.textUnAttendPeople);
        textFirstPer = (TextView) mView.findViewById(R.id.textFirstPer);
        textSecondPer = (TextView) mView.findViewById(R.id.textSecondPer);

        mView.findViewById(R.id.attend_leave).setOnClickListener(this);
        mView.findViewById(R.id.attend_focus).setOnClickListener(this);
        mView.findViewById(R.id.attend_medicine).setOnClickListener(this);
        mView.findViewById(R.id.childManager).setOnClickListener(this);
        mView.findViewById(R.id.school_bus_btn).setOnClickListener(this);
        mView.findViewById(R.id.littleWeb).setOnClickListener(this);
        mView.findViewById(R.id.attendance_btn).setOnClickListener(this);

        // When appType is 0, opens the class attendance list with tab index 0, the current date
        // formatted by TimeUtil.dealTime3 and the class name as title; any other app type opens
        // the attendance message list instead.
        mBabyAttendStaticView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSingleton.getInstance().getAppType() == 0) {
                    Intent intent = new Intent(getActivity(), ChildAttendActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("time", TimeUtil.dealTime3(Calendar.getInstance().getTime()));
                    intent.putExtra("title", UserSingleton.getInstance().getClassName());
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), SchoolInformInterractActivity.class);
                    intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Attend);
                    startActivity(intent);

                }
            }
        });

        super.initView();
    }

    /**
     * On becoming visible with appType 0, runs the attendance check with false, so the result only
     * updates the attendance button's visibility in initAttendMessage and opens no screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && UserSingleton.getInstance().getAppType() == 0) {
            if (UserSingleton.getInstance().getAppType() == 1) {
                mView.findViewById(R.id.attendance_btn).setVisibility(View.VISIBLE);
            }
            getAttendState(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.littleWeb: {
                Intent intent = new Intent(getActivity(), HTML5Activity.class);
                intent.putExtra("titlestr_html", UserSingleton.getInstance().getPlatformName());
                // The page URL carries the current platform id as its query parameter.
                intent.putExtra("urlstr_html", "http://platform.kidschool.example/html/app/website/homePage.html?platformId=" + UserSingleton.getInstance().getPlatformId());
                intent.putExtra("ISNEEDSHARE", true);
                startActivity(intent);
                break;
            }
            // The leave, focus and medicine entries open the same message screen and differ only
            // in the msgType extra.
            case R.id.attend_leave: {
                Intent intent = new Intent(getActivity(), SchoolInformInterractActivity.class);
                intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Leave);
                startActivity(intent);
                break;
            }
            case R.id.attend_focus: {
                Intent intent = new Intent(getActivity(), SchoolInformInterractActivity.class);
                intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Focus);
                startActivity(intent);
                break;
            }
            case R.id.attend_medicine: {
                Intent intent = new Intent(getActivity(), SchoolInformInterractActivity.class);
                intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Medicine);
                startActivity(intent);
                break;
            }
            case R.id.childManager: {
                // Any positive appType opens the child manager list. appType 0 needs a non-zero
                // current class id, which is wrapped in a PlatformClass and passed as model;
                // without one, a toast says that only a class's own teacher can manage it.
                if (UserSingleton.getInstance().getAppType() > 0) {
                    startActivity(new Intent(getActivity(), ChildManageActivity.class));
                } else {
                    if (UserSingleton.getInstance().getCurrent_classId() != 0) {
                        PlatformClass model = new PlatformClass();
                        model.setClassId(UserSingleton.getInstance().getCurrent_classId());
                        model.setClassName(UserSingleton.getInstance().getCurrent_className());

                        Intent intent = new Intent(getActivity(), ChildManageInfoActivity.class);
                        intent.putExtra("model", model);
                        startActivity(intent);
                    } else {
                        DialogUtil.ToastMsg(getActivity(), "只有带班老师，才能对相关班级进行管理");
                    }
                }

                break;
            }
            case R.id.school_bus_btn: {
                Intent intent = new Intent(getActivity(), SchoolBusActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.attendance_btn:
                // Runs the same two-step check as on visibility but with true, so the clock-in
                // screen opens at the end.
                getAttendState(true);
                break;

        }
    }

    /**
     * First step of the attendance check: asks the server for the platform's attendance status. A
     * result of 0 gives attendIsOpen false and any other value gives true; that flag,
     * isStartActivity and the day from TimeUtil.getCurTimestampWithoutHMS go to initAttendMessage.
     * A null or unsuccessful response ends the chain, and no screen opens.
     */
    private void getAttendState(final boolean isStartActivity) {
        final GetAttendStatusRqt rqt = new GetAttendStatusRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());

        new AsyncTaskWithProgressT<GetAttendStatusRsp>() {
            @Override
            protected GetAttendStatusRsp doInBackground(Void... params) {
                GetAttendStatusRsp rsp = HttpCommand.genericMethod(getActivity(), rqt,
                        "https://appservice.kidschool.example/kid4/teacher/duty/switchMode/getStatus", GetAttendStatusRsp.class,
                        HttpExcutor.MethodType.POST);
                return rsp;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected void onPostExecute(GetAttendStatusRsp result) {
                super.onPostExecute(result);
                // Drops results that arrive after the fragment is detached, when getActivity would
                // return null.
                if (!isAdded()) {
                    return;
                }
                if (result != null && result.isSuc()) {
                    if (result.getData() == 0) {
                        initAttendMessage(TimeUtil.getCurTimestampWithoutHMS(), false, isStartActivity);
                    } else {
                        initAttendMessage(TimeUtil.getCurTimestampWithoutHMS(), true, isStartActivity);
                    }
                }
            }
        }.setFragment(this).executeImmediately();
    }

    /**
     * Second step: fetches the teacher's duty record for checkDay. A record with a group id above
     * 0 sets teacherIsInGroup true and, with appType 0, shows the attendance button; otherwise the
     * flag is false and, with appType 0, the button is hidden. When isStartActivity is true the
     * clock-in screen opens whether or not the request succeeded; after a failure the intent
     * carries only attendIsOpen, without teacherIsInGroup.
     */
    private void initAttendMessage(long checkDay, final boolean attendIsOpen, final boolean isStartActivity) {
        final TeacherDutyDayRqt rqt = new TeacherDutyDayRqt();
        rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
        rqt.setDutyDate(checkDay);

        new AsyncTaskWithProgressT<TeacherDutyDayRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected TeacherDutyDayRsp doInBackground(Void... params) {
                TeacherDutyDayRsp rsp =
                        HttpCommand.genericMethod(getActivity(), rqt,
                                "https://appservice.kidschool.example/kid4/teacher/duty/teacherDay/detail",
                                TeacherDutyDayRsp.class, HttpExcutor.MethodType.POST);
                return rsp;
            }

            @Override
            protected void onPostExecute(TeacherDutyDayRsp result) {
                super.onPostExecute(result);

                if (!isAdded()) {
                    return;
                }

                // The intent is built before the result is checked so that the failure branch can
                // still open the screen.
                Intent intent = new Intent(getActivity(), AttendanceBitCardActivity.class);
                intent.putExtra("attendIsOpen", attendIsOpen);// 是否开启考勤功能

                if (result != null && result.isSuc()) {
                    if (result.getData() != null && result.getData().getGroupId() > 0) {
                        intent.putExtra("teacherIsInGroup", true);
                        if (UserSingleton.getInstance().getAppType() == 0) {
                            mView.findViewById(R.id.attendance_btn).setVisibility(View.VISIBLE);
                        }
                    } else {
                        intent.putExtra("teacherIsInGroup", false);
                        if (UserSingleton.getInstance().getAppType() == 0) {
                            mView.findViewById(R.id.attendance_btn).setVisibility(View.GONE);
                            intent.putExtra("teacherIsInGroup", false);
                        }
                    }

                    if (isStartActivity) {
                        startActivity(intent);
                    }
                } else {
                    if (isStartActivity) {
                        startActivity(intent);
                    }
                }
            }
        }.setFragment(null).executeImmediately();
    }

    /**
     * Fetches the counts of leave, focus and medicine entries and writes them into the three entry
     * labels, e.g. a leave count of 3 shows 幼儿请假(3). Labels keep their old text when the response
     * fails or has no data.
     */
    private void loadStatistic() {
        TeacherUserInfo.UserInfo userInfo = UserSingleton.getInstance();
        long classId = userInfo.getClassId();
        // appType 1 replaces the user's class id with 0; every other value keeps it.
        if (userInfo.getAppType() == 1) {
            classId = 0L;
        }
        final MessageIndexRqt rqt = new MessageIndexRqt();
        rqt.setPlatformId(userInfo.getPlatformId());
        rqt.setClassId(classId);
        rqt.setTeacherId(userInfo.getTeacherId());

        new AsyncTaskWithProgressT<MessageIndexRsp>() {
            @Override
            protected MessageIndexRsp doInBackground(Void... params) {
                MessageIndexRsp rsp = HttpCommand.genericMethod(null, rqt,
                        "https://appservice.kidschool.example/kid4/teacher/class/indexOfClassDuty",
                        MessageIndexRsp.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(MessageIndexRsp result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                // Cleared before the result is checked, so a failed load still ends the refresh
                // indicator.
                swipeToLoadLayout.setRefreshing(false);

                if (result != null && result.isSuc()) {
                    if (result.getData() != null) {
                        MessageIndex model = result.getData();

                        String strLeave = String.format("幼儿请假(%d)", model.getDuty_off());
                        TextView txtCountLeave = mView.findViewById(R.id.txtCountLeave);
                        txtCountLeave.setText(strLeave);

                        String strFocus = String.format("重点观察(%d)", model.getCaretotal());
                        TextView txtCountFocus = mView.findViewById(R.id.txtCountFocus);
                        txtCountFocus.setText(strFocus);

                        String strMedicine = String.format("委托服药(%d)", model.getMedicine());
                        TextView txtCountMedicine = mView.findViewById(R.id.txtCountMedicine);
                        txtCountMedicine.setText(strMedicine);
                    }
                }
            }
        }.setFragment(this).executeImmediately();
    }

    /**
     * Fetches the attendance summary (total and absent count) for the platform, scoped to the
     * user's class when appType is 0 and to class id 0 otherwise, then fills the count labels, the
     * percentage and the gauge.
     */
    private void loadRealTime() {
        final InspSummaryRqt rqt = new InspSummaryRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        if (UserSingleton.getInstance().getAppType() == 0) {
            rqt.setClassId(UserSingleton.getInstance().getClassId());
        } else {
            rqt.setClassId(0);
        }

        new AsyncTaskWithProgressT<InspSummaryRsp>() {
            @Override
            protected InspSummaryRsp doInBackground(Void... params) {
                InspSummaryRsp rsp = HttpCommand.genericMethod(null, rqt,
                        "https://appservice.kidschool.example/kid4/school/class/inspSummary",
                        InspSummaryRsp.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(InspSummaryRsp result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                swipeToLoadLayout.setRefreshing(false);

                if (result != null && result.isSuc()) {
                    if (result.getData() != null) {
                        InspSummaryRsp.DataBean model = result.getData();
                        // The present count is derived as total minus absentees, e.g. a total of
                        // 30 with 4 absent gives 26.
                        int attendCount = model.getTotal() - model.getNotCome_number();

                        String strCountText = "<font color='red'>" + model.getNotCome_number() + "</font>人未出勤";
                        textUnAttendPeople.setText(Html.fromHtml(strCountText));
                        attendCountNum.setText(String.valueOf(attendCount));
                        allPeopleNum.setText(String.valueOf(model.getTotal()));

                        // With nobody present, shows 0 and .0% and an empty gauge without
                        // dividing, which also covers a total of 0 with no absentees.
                        if (attendCount == 0) {
                            textFirstPer.setText("0");
                            textSecondPer.setText(".0%");
                            mBabyAttendStaticView.setCurrentValues(0);
                        } else {
                            // Percentage as a float, e.g. 26 of 30 gives 86.666…; the gauge then
                            // receives value / 100, about 0.867.
                            float value = (float) attendCount / model.getTotal() * 100;
                            // Locale.US fixes the decimal separator as a dot. The split below
                            // searches for a dot, and a comma from another locale would make
                            // indexOf return -1 and the substring calls throw.
                            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                            String s = df.format(value);
                            // Splits at the dot, so 86.7 becomes 86 for the large label and .7 for
                            // the small one, which is shown as .7%.
                            String s1 = s.substring(0, s.indexOf("."));
                            String s2 = s.substring(s.indexOf("."));

                            textFirstPer.setText(s1);
                            textSecondPer.setText(s2 + "%");
                            mBabyAttendStaticView.setCurrentValues(value / 100);
                        }
                    }
                }
            }
        }.setFragment(this).executeImmediately();
    }
}

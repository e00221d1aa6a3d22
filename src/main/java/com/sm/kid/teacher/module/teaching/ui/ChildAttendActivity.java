/*
 * Shows one class's children for one day as attendance or morning-check status, and lets the
 * teacher adjust and save attendance. The displayed text of txtCurDay is the selected date:
 * loadData, the day buttons and saveAll all parse it back with TimeUtil.getDate1. The class comes
 * from UserSingleton's query class, which the class picker can change. Loaded children are sorted,
 * grouped into adapter rows of four, and rendered in attendance or check mode depending on the
 * active tab. The right button toggles an edit session. Saving posts the adapter's change list,
 * then broadcasts two EventBus messages.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.PinyinUtils;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.adapter.ChildInspectAdapter;
import com.sm.kid.teacher.module.teaching.entity.AlterChildDutyStatus;
import com.sm.kid.teacher.module.teaching.entity.ChildAttendReq;
import com.sm.kid.teacher.module.teaching.entity.ChildAttendRes;
import com.sm.kid.teacher.module.teaching.entity.ChildDutyInsp;
import com.sm.kid.teacher.module.teaching.entity.ChildInspStruct;
import com.sm.kid.teacher.module.teaching.entity.ChildLeaveStatus;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.entity.SortComparator;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Pull-to-refresh callbacks come back through onRefresh, which reloads the current date.
 */
public class ChildAttendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;
    private TextView txtLab1;
    private TextView txtLab2;
    private TextView txtLab3;
    private TextView txtLab4;
    private TextView txtTabAttendence;
    private TextView txtTabExamine;

    private PullToRefreshListView ptrView;
    private ChildInspectAdapter mAdapterAttendence;
    private EmptyView mEmptyView;
    /**
     * Flat list of the last loaded children, sorted, before grouping into rows.
     */
    private ChildInspStruct dutyList;
    private SortComparator comparator;
    /**
     * 0 while the attendance tab is active, 1 for the check tab; it only picks the empty-list tip
     * text.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_child_attendence);
        super.onCreate(savedInstanceState);

        // When an "index" extra is given, its "time" extra replaces the shown date. It must be
        // text TimeUtil.getDate1 can parse, because loadData reads the date back from this view.
        if (getIntent().getIntExtra("index", -1) != -1) {
            txtCurDay.setText(getIntent().getStringExtra("time"));
            if (getIntent().getIntExtra("index", -1) == 1) {
                // performClick runs onClick's txtTabExamine branch, setting flag, labels, colours
                // and adapter mode just as a user tap would.
                findViewById(R.id.txtTabExamine).performClick();
            }
        }

        // Must come after the date above is set, since loadData queries whatever date txtCurDay
        // shows.
        loadData();
        // Runs after initView, so this title replaces the one set there from the "title" extra.
        refreshTitleText();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        if (getIntent().getStringExtra("title") != null) {
            title.setText(getIntent().getStringExtra("title"));
        } else {
            title.setText("出勤一览");
        }

        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("调整");
        txtTabAttendence = (TextView) findViewById(R.id.txtTabAttendence);
        txtTabExamine = (TextView) findViewById(R.id.txtTabExamine);
        comparator = new SortComparator();

        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtPreDay.setOnClickListener(this);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtCurDay.setOnClickListener(this);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);
        txtNextDay.setOnClickListener(this);

        // Defaults to today. The dealTime3 format written here must be one getDate1 can parse back
        // in loadData and the day buttons.
        txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));

        txtLab1 = (TextView) findViewById(R.id.txtLab1);
        txtLab2 = (TextView) findViewById(R.id.txtLab2);
        txtLab3 = (TextView) findViewById(R.id.txtLab3);
        txtLab4 = (TextView) findViewById(R.id.txtLab4);

        txtLab1.setText("正常");
        txtLab2.setText("事假");
        txtLab3.setText("病假");
        txtLab4.setText("缺勤");

        // The adapter's items are row groups (ChildInspStruct), each holding up to four children,
        // not single children.
        mAdapterAttendence = new ChildInspectAdapter(this, 0, 0, new ArrayList<ChildInspStruct>());

        mAdapterAttendence.setCurDay(txtCurDay);

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapterAttendence);

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.setTips("没有出勤名单");
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();
        tipsTxt = (TextView) findViewById(R.id.nodata_tips);

        // Only the tips are set here; flag itself changes when the tab click in onCreate runs.
        if (getIntent().getIntExtra("index", -1) == 1) {
            tipsTxt.setText("没有晨检名单");
            mEmptyView.setTips("没有晨检名单");
        }

    }

    private TextView tipsTxt;

    private void loadData() {

        // A screen already showing empty or failed goes back to the loading state. Otherwise the
        // current list stays visible while refreshing.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else {
            mEmptyView.success();
        }
        final ChildAttendReq param = new ChildAttendReq();
        Date date = TimeUtil.getDate1(txtCurDay.getText().toString());
        long time = date.getTime();
        param.setMsgDate(time);
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<ChildAttendRes>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ChildAttendRes doInBackground(Void... params) {
                // The class id is read when the task runs, so a class just chosen in the picker is
                // what gets queried.
                param.setClassId(UserSingleton.getInstance().getQueryClassId());
                return HttpCommand.genericMethod(ChildAttendActivity.this,
                        param, "https://appservice.kidschool.example/kid4/teacher/message/listClassChildDutyInsp",
                        ChildAttendRes.class);
            }

            @Override
            protected void onPostExecute(ChildAttendRes result) {
                super.onPostExecute(result);

                if (!isFinishing()) {
                    ptrView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        // Old rows are cleared first so a reload replaces the list instead of
                        // appending to it.
                        mAdapterAttendence.getData().clear();
                        if (result.getData() != null) {
                            if (result.getData().size() == 0) {
                                if (flag == 0) {
                                    mEmptyView.setTipText("没有出勤名单");
                                } else if (flag == 1) {
                                    mEmptyView.setTipText("没有晨检名单");
                                }
                                mEmptyView.empty();
                                return;
                            } else {
                                dutyList = new ChildInspStruct();
                                // Copies the response items into a new list so the sort below
                                // reorders this copy, not the response's own list.
                                for (int n = 0; n < result.getData().size(); n++) {
                                    dutyList.getData().add(result.getData().get(n));
                                }
                                // Sort letters are assigned to every child before the list is
                                // sorted with the shared comparator.
                                fillContact(dutyList.getData());
                                Collections.sort(dutyList.getData(), comparator);
                                // group the sorted children into rows of four
                                ChildInspStruct model = new ChildInspStruct();
                                // Each index divisible by four starts a new row that is added to
                                // the adapter at once. The next three children are appended to
                                // that same row object. Example: 10 children give rows at n=0, 4
                                // and 8, holding 4, 4 and 2. The model created just above is never
                                // added, because n=0 always replaces it.
                                for (int n = 0; n < dutyList.getData().size(); n++) {
                                    if (n % 4 != 0) {
                                        model.getData().add(dutyList.getData().get(n));
                                    } else {
                                        model = new ChildInspStruct();
                                        model.getData().add(dutyList.getData().get(n));
                                        mAdapterAttendence.getData().add(model);
                                    }
                                }
                                mEmptyView.success();
                            }
                        } else if (result.getData() == null) {

                        }
                        mAdapterAttendence.notifyDataSetChanged();
                    } else {
                        // On a null or unsuccessful response, the empty view shows its failed
                        // state. Its button is wired to loadData, named as a string, for retry.
                        mEmptyView.failed();
                        mEmptyView.buttonClick(ChildAttendActivity.this, "loadData");
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title only has this listener when refreshTitleText attached it, which happens
            // when appType is not 0.
            case R.id.title:
                showClassPicker();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // The button text is the edit state. The first press enters edit mode and detaches
                // the three date controls, so the day cannot change with unsaved edits. The next
                // press saves. The text and listeners are restored only when saveAll succeeds, so
                // a failed save stays in edit mode.
                if ("调整".equals(right_btn.getText())) {
                    right_btn.setText("保存");
                    mAdapterAttendence.setReading(false);
                    txtPreDay.setOnClickListener(null);
                    txtCurDay.setOnClickListener(null);
                    txtNextDay.setOnClickListener(null);
                } else {
                    saveAll();
                }
                break;
            case R.id.txtCurDay:
                // The picker is given txtCurDay and its parsed current date. After a choice, the
                // list reloads for whatever date the view then shows.
                PopupCalendarUtil.showDatePickerDialog(this, txtCurDay, TimeUtil.getDate1(txtCurDay.getText().toString()), new PopupCalendarUtil.onDatePickerListener() {
                    @Override
                    public void onChoiceFinish() {
                        mEmptyView.loading();
                        loadData();
                    }
                });
                break;
            // Switching tabs only changes labels, colours and adapter mode and redraws. The same
            // loaded data is shown without a new request.
            case R.id.txtTabAttendence:
                right_btn.setVisibility(View.VISIBLE);
                flag = 0;
                txtLab1.setText("正常");
                txtLab2.setText("事假");
                txtLab3.setText("病假");
                txtLab4.setText("缺勤");

                mEmptyView.setTips("没有出勤名单");

                txtTabAttendence.setTextColor(getResources().getColor(R.color.white));
                txtTabAttendence.setBackgroundColor(Color.parseColor("#55D5EB"));
                txtTabExamine.setTextColor(getResources().getColor(R.color.black));
                txtTabExamine.setBackgroundColor(Color.parseColor("#D9EAEC"));
                mAdapterAttendence.setAttendence(true);
                mAdapterAttendence.notifyDataSetChanged();

                break;
            case R.id.txtTabExamine:
                // Hiding the right button means attendance adjusting is unavailable on the check
                // tab.
                right_btn.setVisibility(View.GONE);
                flag = 1;
                txtLab1.setText("正常");
                txtLab2.setText("重点\n观察");
                txtLab3.setText("家长\n带回");
                txtLab4.setText("未晨检");

                mEmptyView.setTips("没有晨检名单");

                txtTabAttendence.setTextColor(getResources().getColor(R.color.black));
                txtTabAttendence.setBackgroundColor(Color.parseColor("#D9EAEC"));
                txtTabExamine.setTextColor(getResources().getColor(R.color.white));
                txtTabExamine.setBackgroundColor(Color.parseColor("#55D5EB"));
                mAdapterAttendence.setAttendence(false);
                mAdapterAttendence.notifyDataSetChanged();
                break;
            case R.id.txtPreDay:
                // Calendar handles month and year rollover. Stepping back from the 1st of a month
                // gives the last day of the previous month, which is written back to the view
                // before reloading.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
                mEmptyView.loading();
                loadData();
                break;
            case R.id.txtNextDay:
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                txtCurDay.setText(TimeUtil.dealTime3(calendar1.getTime()));
                mEmptyView.loading();
                loadData();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // result of the class picker
        if (requestCode == 189) {
            // 189 is the request code showClassPicker uses. If the picker is cancelled while no
            // query class is set (id 0), there is nothing to show, so the screen closes.
            if (resultCode == RESULT_OK) {
                refreshTitleText();
                loadData();
            } else {
                if (UserSingleton.getInstance().getQueryClassId() == 0) {
                    finish();
                }
            }
        }
        // The returned ChildLeaveStatus under "model" is recorded by the adapter. Its status is
        // then copied into every child in every row whose childId matches, so the grid shows it
        // before saving.
        if (resultCode == RESULT_OK && requestCode == 225) {
            ChildLeaveStatus leave = (ChildLeaveStatus) data.getSerializableExtra("model");
            mAdapterAttendence.updateAttendAdjust(leave);
            for (ChildInspStruct c : mAdapterAttendence.getData()) {
                for (ChildDutyInsp d : c.getData()) {
                    if (leave.getChildId() == d.getChildId()) {
                        d.setDutyType(leave.getStatus());
                    }
                }
            }
            mAdapterAttendence.notifyDataSetChanged();
        }
    }

    /**
     * The request carries the platform, query class, teacher, the shown date in milliseconds, and
     * the adapter's pending change list.
     */
    private void saveAll() {
        final AlterChildDutyStatus param = new AlterChildDutyStatus();
        TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
        param.setPlatformId(u.getPlatformId());
        param.setClassId(u.getQueryClassId());
        param.setMsgDate(TimeUtil.getDate1(txtCurDay.getText().toString()).getTime());
        param.setTeacherId(u.getTeacherId());
        param.setCl(mAdapterAttendence.getList());

        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildAttendActivity.this, param, "https://appservice.kidschool.example/kid4/teacher/message/alterChildDutyStatus", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On failure nothing is reset, so the screen stays in edit mode with its pending
                // changes.
                if (!isFinishing() && result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(ChildAttendActivity.this, "修改成功");
                    right_btn.setText("调整");
                    mAdapterAttendence.setReading(true);
                    // Emptying the pending list means the next edit session starts with no
                    // changes.
                    mAdapterAttendence.getList().clear();
                    mAdapterAttendence.notifyDataSetChanged();

                    // Two messages, ids 233 and 241, go out on the default EventBus so other
                    // subscribers can react to the saved change.
                    BaseEventMsg msgModel = new BaseEventMsg();
                    msgModel.setMsgId(233);
                    EventBus.getDefault().post(msgModel);

                    BaseEventMsg msgAttend = new BaseEventMsg();
                    msgAttend.setMsgId(241);
                    EventBus.getDefault().post(msgAttend);

                    txtPreDay.setOnClickListener(ChildAttendActivity.this);
                    txtCurDay.setOnClickListener(ChildAttendActivity.this);
                    txtNextDay.setOnClickListener(ChildAttendActivity.this);
                }
            }
        }.setContext(this).executeImmediately();

    }

    /**
     * Sets each child's sort letter in place. It is the uppercased first letter of the name's
     * pinyin, or "#" when the name or pinyin is empty or that letter is outside A–Z. Example:
     * pinyin "wang" gives "W".
     */
    private void fillContact(List<ChildDutyInsp> list) {
        List<ChildDutyInsp> lstContacts = new ArrayList<>();
        for (ChildDutyInsp e : list) {
            if (TextUtils.isEmpty(e.getChildName())) {
                e.setSortLetters("#");
                continue;
            }
            String pinyin = PinyinUtils.getPingYin(e.getChildName());
            if (TextUtils.isEmpty(pinyin)) {
                e.setSortLetters("#");
                continue;
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                e.setSortLetters(sortString.toUpperCase());
            } else {
                e.setSortLetters("#");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The push SDK is told the activity stopped on every pause.
        XGPushManager.onActivityStoped(this);
    }

    private void refreshTitleText() {
        // With appType not 0, the title becomes "出勤-" plus the class name, followed by a dropdown
        // icon. The icon is an ImageSpan covering the four appended "icon" characters, from
        // strTitleText.length() to length+4. The title also becomes clickable to open the class
        // picker.
        if (UserSingleton.getInstance().getAppType() != 0) {
            String strTitleText = "出勤" + "-" + UserSingleton.getInstance().getQueryClassName();
            Drawable drawable = getResources().getDrawable(R.drawable.v3_index_dropdown);
            // The icon is sized to 15×12 dp converted to pixels; without bounds the ImageSpan
            // would not draw at a known size.
            drawable.setBounds(0, 0, DensityUtil.dip2px(15), DensityUtil.dip2px(12));
            SpannableString spannable = new SpannableString(strTitleText + "icon");
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannable.setSpan(span, strTitleText.length(), (strTitleText + "icon").length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(spannable);
            title.setOnClickListener(this);
        } else {
            title.setText("出勤");
        }
    }

    /**
     * Opens the single-choice class selector with the current query class as the only preselected
     * entry. The result comes back to onActivityResult under request code 189.
     */
    private void showClassPicker() {
        PlatformClass model = new PlatformClass();
        model.setClassId(UserSingleton.getInstance().getQueryClassId());
        model.setClassName(UserSingleton.getInstance().getQueryClassName());
        ArrayList<PlatformClass> listClass = new ArrayList<>();
        listClass.add(model);
        Intent intent = new Intent(this, ClassSelectorActivity.class);
        intent.putExtra("KEY_MUTIL_CHOICE", false);
        intent.putExtra("KEY_CLASS_ID_LIST", listClass);
        startActivityForResultNormal(intent, 189);

    }

}

/*
 * Lists the class's children for one evaluation period and sends the teacher on to evaluate them.
 * The "intent" extra picks a weekly, monthly or semester mode, which sets the title, the date
 * labels, the query range sent by loadData and the screen opened by go2Evaluate. The mode and the
 * mCalendar instant are shared state: the arrows shift the calendar by a week or a month, refresh
 * the labels and reload. Tapping a row evaluates one child, and "批量评价" lets the teacher pick
 * several children who have no score yet. When that screen returns RESULT_OK the list is fetched
 * again.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.adapter.ChildIndexAdapter;
import com.sm.kid.teacher.module.teaching.entity.ClassChild;
import com.sm.kid.teacher.module.teaching.entity.ClassChildParam;
import com.sm.kid.teacher.module.teaching.entity.ClassChildRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 小朋友评价首页
 */
public class ChildIndexActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Key of the mode extra; go2Evaluate also passes it on to the month screen.
     */
    public static final String INTENT_FLAG = "intent";
    /**
     * 0x00e1 is 225, the value ChildEvaluateWeekActivity sends to its template picker.
     */
    public static final int INTENT_WEEK = 0x00e1;
    public static final int INTENT_MONTH = 0x00e2;
    public static final int INTENT_SEMESTER = 0x00e3;
    /**
     * Request code under which onActivityResult reloads the list.
     */
    private final int ACTION_UPDATE = 0x00f1;

    /**
     * With no extra the default 0 matches neither week nor month, so the screen falls into
     * semester mode. INTENT_SEMESTER is never compared; any other value is treated the same way.
     */
    private int mEvaluate; //INTENT_WEEK：本周表现、INTENT_MONTH:本月评价、其他:学期评价

    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;
    private TextView txtTime;

    private PullToRefreshListView ptrView;
    private ChildIndexAdapter mAdapter;

    private Calendar mCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        setContentView(R.layout.activity_child_index);
        super.onCreate(savedInstanceStat);

        // Runs after super.onCreate; loadData reads mEvaluate, mCalendar and ptrView, which
        // initView assigns.
        loadData();
    }

    @Override
    public void initView() {
        super.initView();

        back.setVisibility(View.VISIBLE);

        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("批量评价");

        // The mode must be read before the title, labels and query range are chosen.
        mEvaluate = getIntent().getIntExtra(INTENT_FLAG, 0);
        if (mEvaluate == INTENT_WEEK) {
            title.setText("本周表现");
        } else if (mEvaluate == INTENT_MONTH) {
            title.setText("本月评价");
        } else {
            title.setText("学期评价");
        }

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemClickListener(this);

        mAdapter = new ChildIndexAdapter(this, 0, 0, new ArrayList<>());
        ptrView.getRefreshableView().setAdapter(mAdapter);

        // The list starts on the week or month that contains the current moment.
        mCalendar = Calendar.getInstance();

        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtPreDay.setOnClickListener(this);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);
        txtNextDay.setOnClickListener(this);

        txtTime = (TextView) findViewById(R.id.txtTime);

        if (mEvaluate == INTENT_WEEK) {
            txtTime.setText(getDateText4Week());
            txtCurDay.setText(getWeekText());
        } else if (mEvaluate == INTENT_MONTH) {
            txtTime.setText(getDateText4Month());
            txtCurDay.setText(getMonth());
        } else {
            // Semester mode has a fixed range from the user's profile, so the navigation bar and
            // its arrows are hidden.
            txtTime.setVisibility(View.GONE);
            txtPreDay.setVisibility(View.GONE);
            txtNextDay.setVisibility(View.GONE);
            txtCurDay.setVisibility(View.GONE);

            findViewById(R.id.imgArrowLeft).setVisibility(View.GONE);
            findViewById(R.id.imgArrowRight).setVisibility(View.GONE);
        }
    }

    /**
     * Queries listClassChild for the platform and class with the shown week's or month's bounds,
     * or with the user's semester start and end in semester mode.
     */
    private void loadData() {
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        ClassChildParam param = new ClassChildParam();
        param.setPlatformId(user.getPlatformId());
        // The query sends the class and the shown week or month, or else the semester range.
        param.setClassId(user.getClassId());
        if (mEvaluate == INTENT_WEEK) {
            param.setDateStart(TimeUtil.getStartTimeOfWeek(mCalendar));
            param.setDateEnd(TimeUtil.getEndTimeOfWeek(mCalendar));
        } else if (mEvaluate == INTENT_MONTH) {
            param.setDateStart(TimeUtil.getStartTimeOfMonth(mCalendar));
            param.setDateEnd(TimeUtil.getEndTimeOfMonth(mCalendar));
        } else {
            param.setDateStart(user.getSemesterDateStart());
            param.setDateEnd(user.getSemesterDateEnd());
        }

        new AsyncTaskWithProgressT<ClassChildRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ClassChildRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildIndexActivity.this, param, "https://api.kindergarten.example/kid4/teacher/class/listClassChild", ClassChildRsp.class);
            }

            @Override
            protected void onPostExecute(ClassChildRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    // The pull-to-refresh indicator is reset whether the request succeeded or not.
                    ptrView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        // The list is cleared only on a successful response, so a failed request
                        // keeps the previous rows. A success with no data leaves the list empty.
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                        if (result.getData() != null) {
                            mAdapter.getData().addAll(result.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                multiChoice();
                break;
            case R.id.txtPreDay:
                // Both arrows change only week or month mode; in semester mode these views are
                // hidden.
                if (mEvaluate == INTENT_WEEK) {
                    mCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                    txtCurDay.setText(getWeekText());
                    txtTime.setText(getDateText4Week());
                } else if (mEvaluate == INTENT_MONTH) {
                    mCalendar.add(Calendar.MONTH, -1);
                    txtCurDay.setText(getMonth());
                    txtTime.setText(getDateText4Month());
                }
                loadData();
                break;
            case R.id.txtNextDay:
                if (mEvaluate == INTENT_WEEK) {
                    mCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                    txtCurDay.setText(getWeekText());
                    txtTime.setText(getDateText4Week());
                } else if (mEvaluate == INTENT_MONTH) {
                    mCalendar.add(Calendar.MONTH, 1);
                    txtCurDay.setText(getMonth());
                    txtTime.setText(getDateText4Month());
                }
                loadData();
                break;
        }
    }

    /**
     * Offers a checklist of children who have a non-empty name and a score id of 0, meaning not
     * yet evaluated for this period, and opens go2Evaluate with the checked ones. It does nothing
     * when the list is empty.
     */
    private void multiChoice() {

        if (mAdapter.getData().size() == 0) {
            return;
        }

        final List<String> list = new ArrayList<String>();
        // Maps each dialog row back to its adapter position. For example, rows A (score 7), B (0)
        // and C (0) give names [B, C] and locations [1, 2], so checking the second dialog row
        // picks adapter row 2.
        final List<Integer> list_location = new ArrayList<Integer>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (!TextUtils.isEmpty(((ClassChild) mAdapter.getData()
                    .get(i)).getChildName()) && ((ClassChild) mAdapter.getData()
                    .get(i)).getScoreId() == 0) {
                list.add(((ClassChild) mAdapter.getData().get(i)).getChildName());
                list_location.add(i);
            }
        }

        // Starts all unchecked, is the same length as the name list, and the dialog's listener
        // keeps it in step with the checkboxes.
        final boolean[] bChoice = new boolean[list.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("批量评价");
        final DialogInterface.OnMultiChoiceClickListener mutiListener =
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        bChoice[which] = isChecked;
                    }
                };
        builder.setMultiChoiceItems(list.toArray(new String[0]), bChoice, mutiListener);

        final DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                ArrayList<ClassChild> listChoice = new ArrayList<ClassChild>();
                for (int i = 0; i < list.size(); i++) {
                    if (bChoice[i]) {
                        listChoice.add((ClassChild) mAdapter.getData().get(list_location.get(i)));
                    }
                }

                go2Evaluate(listChoice);
            }
        };
        builder.setPositiveButton("确定", btnListener)
                .create().show();
    }

    @Override
    public void onPullDownToRefresh() {
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        // The list has no paging, so a pull-up only ends the gesture.
        ptrView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into the adapter's data list.
        ClassChild model = (ClassChild) mAdapter.getData().get((int) id);

        ArrayList<ClassChild> list = new ArrayList<ClassChild>();
        list.add(model);

        go2Evaluate(list);
    }

    /**
     * Week mode opens ChildEvaluateWeekActivity with the semester week index. Month mode opens
     * ChildEvaluateMonthActivity with the mode and the month string, and semester mode sends only
     * the mode. Every branch adds the chosen children as "model".
     */
    private void go2Evaluate(ArrayList<ClassChild> list) {
        Intent intent = null;
        if (mEvaluate == INTENT_WEEK) {
            intent = new Intent(this, ChildEvaluateWeekActivity.class);
            intent.putExtra("value", getCurWeekIndex());
        } else if (mEvaluate == INTENT_MONTH) {
            intent = new Intent(this, ChildEvaluateMonthActivity.class);
            intent.putExtra(INTENT_FLAG, mEvaluate);
            intent.putExtra("value", getCurMonth());
        } else {
            intent = new Intent(this, ChildEvaluateMonthActivity.class);
            intent.putExtra(INTENT_FLAG, mEvaluate);
        }
        if (intent != null) {
            intent.putExtra("model", list);
            startActivityForResult(intent, ACTION_UPDATE);
        }
    }

    private String getWeekText() {
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        // Gives "current/total" weeks of the semester; if the week index is 3 in a 20-week
        // semester, the label is "3/20".
        return String.format("%d/%d",
                getCurWeekIndex(),
                TimeUtil.getWeeksF2Date(user.getSemesterDateStart(), user.getSemesterDateEnd()));
    }

    private String getDateText4Week() {
        return String.format("%s~%s", TimeUtil.dealTime3(new Date(TimeUtil.getStartTimeOfWeek(mCalendar))),
                TimeUtil.dealTime3(new Date(TimeUtil.getEndTimeOfWeek(mCalendar))));
    }

    private String getDateText4Month() {
        return String.format("%s~%s", TimeUtil.dealTime3(new Date(TimeUtil.getStartTimeOfMonth(mCalendar))),
                TimeUtil.dealTime3(new Date(TimeUtil.getEndTimeOfMonth(mCalendar))));
    }

    /**
     * Counts weeks from the semester start to the calendar's instant using
     * TimeUtil.getWeeksF2Date.
     */
    private int getCurWeekIndex() {
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        return TimeUtil.getWeeksF2Date(user.getSemesterDateStart(), mCalendar.getTimeInMillis());
    }

    private String getMonth() {
        // Calendar.MONTH is zero-based and the integer addition runs before the concatenation, so
        // March (2) becomes "3月".
        return mCalendar.get(Calendar.MONTH) + 1 + "月";
    }

    private String getCurMonth() {
        return TimeUtil.dealTime4(mCalendar.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A save in the evaluation screen changes each child's score id, so the list is reloaded
        // to refresh the rows and the batch candidates.
        if (requestCode == ACTION_UPDATE &&
                resultCode == RESULT_OK) {
            loadData();
        }
    }
}

/*
 * Shows, for a window of semester weeks ending at a chosen week, how many cases of each of seven
 * symptoms were recorded, as one list row per symptom. mCurTime is the state that ties the screen
 * together: initView sets it to now, the week buttons and the date picker move it, and each change
 * calls setTimeDisplay to relabel the week range and then loadData to fetch that range. loadData
 * posts the range to the server on a background task and, on success, hands the records to
 * setData. setData pivots them into seven per-symptom lists for DiseaseTrendAdapter.
 * Pull-to-refresh simply reruns loadData.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.entity.KV_Integer;
import com.sm.kid.teacher.module.teaching.adapter.DiseaseTrendAdapter;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass4WeekRqt;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClassRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 疾病趋势：按周统计各项疾病数量
 */
public class DiseaseTrendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    private TextView txtPreDay, txtCurDay, txtNextDay;
    private PullToRefreshListView ptrView;
    private DiseaseTrendAdapter mAdapter;
    /**
     * Reference date for the screen: the prev/next buttons move it in whole weeks and the picker
     * sets it, and both the week label and the request window are derived from it.
     */
    private Calendar mCurTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and loadData runs last because it reads
        // mCurTime and ptrView, which initView assigns.
        setContentView(R.layout.activity_disease_trend);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("疾病趋势");

        // The adapter starts with an empty row list; setData later clears and refills the list
        // returned by getData rather than creating a new adapter.
        mAdapter = new DiseaseTrendAdapter(this, 0, 0, new ArrayList<List<KV_Integer>>());
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);

        // 链接ＵＩ
        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtPreDay.setOnClickListener(this);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtCurDay.setOnClickListener(this);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);
        txtNextDay.setOnClickListener(this);
        txtCurDay.setTextSize(15f);

        // Starts at the current moment with no truncation; week boundaries are taken later with
        // getStartTimeOfWeek.
        mCurTime = Calendar.getInstance();
        setTimeDisplay();
    }

    /**
     * Labels a span ending at mCurTime's semester week, with both ends clamped to at least 1: week
     * 12 shows 4周~12周, week 5 shows 1周~5周, and a week of 0 or less shows 1周~1周.
     */
    private void setTimeDisplay() {
        int cWeek = TimeUtil.getWeeksF2Date(UserSingleton.getInstance().getSemesterDateStart(), mCurTime.getTimeInMillis());
        int startWeek = cWeek - 8 > 0 ? cWeek - 8 : 1;
        int endWeek = cWeek > 0 ? cWeek : 1;
        txtCurDay.setText(String.format("%d周~%d周", startWeek, endWeek));
    }

    /**
     * 加载数据：链接服务器加载数据
     */
    private void loadData() {
        final long endTime = TimeUtil.getStartTimeOfWeek(mCurTime);
        long startTime;

        int cWeek = TimeUtil.getWeeksF2Date(UserSingleton.getInstance().getSemesterDateStart(), endTime);
        Calendar calendar = TimeUtil.getTimestamp2Calendar(mCurTime.getTimeInMillis());
        // Past semester week 8 the window begins at the start of the week eight weeks before
        // mCurTime; otherwise it begins at the start of the semester's first week. For week 12 the
        // request runs from the start of week 4 to the start of week 12.
        if (cWeek > 8) {
            calendar.add(Calendar.WEEK_OF_YEAR, -8);
            startTime = TimeUtil.getStartTimeOfWeek(calendar);
        } else {
            startTime = TimeUtil.getStartTimeOfWeek(TimeUtil.getTimestamp2Calendar(UserSingleton.getInstance().getSemesterDateStart()));
        }

        final InspectionDailyClass4WeekRqt param = new InspectionDailyClass4WeekRqt();
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setInspDateStart(startTime);
        param.setInspDateEnd(endTime);

        new AsyncTaskWithProgressT<InspectionDailyClassRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected InspectionDailyClassRes doInBackground(Void... arg0) {
                return HttpCommand.genericMethod(DiseaseTrendActivity.this, param,
                        "https://appservice.example/kid4/teacher/class/listDutyInspectionClassWeek", InspectionDailyClassRes.class);
            }

            @Override
            protected void onPostExecute(InspectionDailyClassRes result) {
                super.onPostExecute(result);
                // Results that arrive while the activity is finishing are dropped. Otherwise the
                // refresh indicator stops whatever the outcome, and only a successful response
                // replaces the rows, so a failure keeps the previous data on screen.
                if (!isFinishing()) {
                    ptrView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        if (result.getData() != null) {
                            setData(result.getData());
                        } else {
                            // A success with no data still rebuilds the seven rows, each holding
                            // only its label.
                            setData(new ArrayList<InspectionDailyClass>());
                        }
                    }
                }
            }

        }.setContext(this).executeImmediately();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sm.kid.teacher.common.ui.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtCurDay:
                PopupCalendarUtil.showDatePickerDialog(this, txtCurDay, mCurTime.getTime(), new PopupCalendarUtil.onDatePickerListener() {

                    @Override
                    public void onChoiceFinish() {
                        // The new date is read back by parsing the text of txtCurDay, the view
                        // that was handed to the picker.
                        mCurTime.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                        setTimeDisplay();
                        loadData();
                    }
                });
                break;
            case R.id.txtPreDay:
                // Stepping back is refused when mCurTime's week is semester week 1; the next-week
                // case below has no limit.
                int cWeek = TimeUtil.getWeeksF2Date(UserSingleton.getInstance().getSemesterDateStart(), TimeUtil.getStartTimeOfWeek(mCurTime));
                if (cWeek != 1) {
                    mCurTime.add(Calendar.WEEK_OF_YEAR, -1);
                    setTimeDisplay();
                    loadData();
                }
                break;
            case R.id.txtNextDay:
                mCurTime.add(Calendar.WEEK_OF_YEAR, 1);
                setTimeDisplay();
                loadData();
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sm.kid.common.view.pulltorefresh.PullToRefreshBase.OnRefreshListener
     * #onRefresh()
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Pivots the records into seven rows keyed 1 to 7, one per symptom. Element 0 of each row is a
     * label-only entry, followed by one value entry per record in response order, read from
     * getItem1 to getItem7 in turn. With three records every row holds four entries, e.g. [发热, 2,
     * 0, 1].
     */
    @SuppressLint("UseSparseArrays")
    private void setData(List<InspectionDailyClass> pData) {
        HashMap<Integer, List<KV_Integer>> map = new HashMap<Integer, List<KV_Integer>>();
        map.put(1, new ArrayList<KV_Integer>());
        map.put(2, new ArrayList<KV_Integer>());
        map.put(3, new ArrayList<KV_Integer>());
        map.put(4, new ArrayList<KV_Integer>());
        map.put(5, new ArrayList<KV_Integer>());
        map.put(6, new ArrayList<KV_Integer>());
        map.put(7, new ArrayList<KV_Integer>());

        map.get(1).add(new KV_Integer());
        map.get(1).get(0).setKey("发热");
        map.get(2).add(new KV_Integer());
        map.get(2).get(0).setKey("咳嗽");
        map.get(3).add(new KV_Integer());
        map.get(3).get(0).setKey("皮疹");
        map.get(4).add(new KV_Integer());
        map.get(4).get(0).setKey("眼结膜充血");
        map.get(5).add(new KV_Integer());
        map.get(5).get(0).setKey("腮腺肿大");
        map.get(6).add(new KV_Integer());
        map.get(6).get(0).setKey("黄疸");
        map.get(7).add(new KV_Integer());
        map.get(7).get(0).setKey("其他");

        // An empty list leaves each row with just its label.
        for (InspectionDailyClass e : pData) {
            KV_Integer model = new KV_Integer();
            model.setValue(e.getItem1());
            map.get(1).add(model);
            model = new KV_Integer();
            model.setValue(e.getItem2());
            map.get(2).add(model);
            model = new KV_Integer();
            model.setValue(e.getItem3());
            map.get(3).add(model);
            model = new KV_Integer();
            model.setValue(e.getItem4());
            map.get(4).add(model);
            model = new KV_Integer();
            model.setValue(e.getItem5());
            map.get(5).add(model);
            model = new KV_Integer();
            model.setValue(e.getItem6());
            map.get(6).add(model);
            model = new KV_Integer();
            model.setValue(e.getItem7());
            map.get(7).add(model);
        }

        // The adapter's own list is cleared and refilled in the map's key-set iteration order;
        // notifyDataSetChanged then redraws it.
        mAdapter.getData().clear();
        for (int key : map.keySet()) {
            mAdapter.getData().add(map.get(key));
        }

        mAdapter.notifyDataSetChanged();
    }
}

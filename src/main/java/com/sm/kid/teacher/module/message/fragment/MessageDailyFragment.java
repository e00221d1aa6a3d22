/*
 * Shows one day's attendance and morning-inspection summary for the signed-in teacher as two ring
 * charts, with text counts, in a header above a pull-to-refresh list. The selected day is kept
 * only as the text of txtCurDay. onCreateView writes today there, the previous/next arrows and the
 * date picker rewrite it, and loadData parses it back to build the request, so TimeUtil.dealTime3
 * output and TimeUtil.getDate1 parsing must round-trip. loadData fetches class-level or
 * platform-level totals off the main thread, and on success setDataTotal and setDataEarly fill the
 * attendance and inspection halves of the header. Reloads are triggered by onActivityCreated,
 * pull-down, date changes and two event ids.
 */
package com.sm.kid.teacher.module.message.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.entity.ChildInspectionDailySum;
import com.sm.kid.teacher.module.message.entity.ChildInspectionDailySumRsp;
import com.sm.kid.teacher.module.message.entity.PlatformDaily_ClassRqt;
import com.sm.kid.teacher.module.message.entity.PlatformDaily_PlatformRqt;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MessageDailyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Holds the date bar, both charts and all count labels; it is added to the list as a header
     * view so it scrolls and refreshes with the list.
     */
    private View headerView;

    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;

    private PullToRefreshListView ptrView;
    private DailyPullToRefreshAdapter mAdapter;

    /**
     * txt00 to txt04 belong to the attendance ring and txt10 to txt14 to the inspection ring.
     * Index 0 in each row is the summary line, and indexes 1 to 4 show pie slices 0 to 3 in order.
     */
    private TextView txt00;
    private TextView txt01;
    private TextView txt02;
    private TextView txt03;
    private TextView txt04;
    private TextView txt10;
    private TextView txt11;
    private TextView txt12;
    private TextView txt13;
    private TextView txt14;

    private PieChart mChartTotal;
    private PieChart mChartEarly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_message_daily, null);

        headerView = inflater.inflate(R.layout.header_message_daily, null);
        txtPreDay = (TextView) headerView.findViewById(R.id.txtPreDay);
        txtPreDay.setOnClickListener(this);
        txtCurDay = (TextView) headerView.findViewById(R.id.txtCurDay);
        txtCurDay.setOnClickListener(this);
        txtNextDay = (TextView) headerView.findViewById(R.id.txtNextDay);
        txtNextDay.setOnClickListener(this);
        mAdapter = new DailyPullToRefreshAdapter();

        ptrView = (PullToRefreshListView) view.findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        ptrView.getRefreshableView().addHeaderView(headerView);
        ptrView.getRefreshableView().setAdapter(mAdapter);

        txt00 = (TextView) headerView.findViewById(R.id.txt00);
        txt01 = (TextView) headerView.findViewById(R.id.txt01);
        txt02 = (TextView) headerView.findViewById(R.id.txt02);
        txt03 = (TextView) headerView.findViewById(R.id.txt03);
        txt04 = (TextView) headerView.findViewById(R.id.txt04);
        txt10 = (TextView) headerView.findViewById(R.id.txt10);
        txt11 = (TextView) headerView.findViewById(R.id.txt11);
        txt12 = (TextView) headerView.findViewById(R.id.txt12);
        txt13 = (TextView) headerView.findViewById(R.id.txt13);
        txt14 = (TextView) headerView.findViewById(R.id.txt14);

        headerView.findViewById(R.id.lyAttend).setOnClickListener(this);
        headerView.findViewById(R.id.lyInspect).setOnClickListener(this);

        // Seeds the selected day with today; every later date change and request reads the day
        // back from this text.
        txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));

        mChartTotal = (PieChart) headerView.findViewById(R.id.chartTotal);
        mChartEarly = (PieChart) headerView.findViewById(R.id.chartEarly);
        initPieChart(mChartTotal);
        initPieChart(mChartEarly);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Only these two event ids trigger a reload; all other messages are left to the base
        // class.
        if (msg.getMsgId() == 234
                || msg.getMsgId() == 241) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the ring animation each time the fragment comes back to the foreground.
        if (mChartTotal != null) {
            mChartTotal.animateXY(1800, 1800);
        }
        if (mChartEarly != null) {
            mChartEarly.animateXY(1800, 1800);
        }
    }

    /**
     * Shared setup for both rings: no rotation, touch, legend, description or drawn x/y values, so
     * the text views beside each chart are its only readout.
     */
    private void initPieChart(PieChart chart) {
        chart.setNoDataText("暂无数据");
        chart.setUsePercentValues(false);
        chart.setRotationEnabled(false);
        // 显示成圆环状
        chart.setDrawHoleEnabled(true);
        chart.setRotation(0);

        chart.setDrawXValues(false);

        chart.setDrawYValues(false);

        chart.setDescription("");

        chart.setDrawLegend(false);

        chart.setTouchEnabled(false);

        chart.setZeroColor(Color.LTGRAY);
    }

    /**
     * Builds the four attendance slices in label order (absent, sick leave, personal leave,
     * present) to match the gray, red, yellow, green colors below. Present is inspQty - bringBack
     * - adjustQty, for example 30 - 2 - 1 = 27.
     */
    private void setDataTotal(ChildInspectionDailySum model) {

        ArrayList<Entry> yVal = new ArrayList<>();
        yVal.add(new Entry(model.getOffUnknown(), 0));
        yVal.add(new Entry(model.getOffDisease(), 1));
        yVal.add(new Entry(model.getOffCase(), 2));
        yVal.add(new Entry(model.getInspQty() - model.getBringBack() - model.getAdjustQty(), 3));

        // The ratio is cast to int, so any fractional part is dropped; for example 96.7 shows as
        // 96.
        txt00.setText("总计" + model.getTotalQty() + "人， 出勤率" + (int) model.getDutyRatio() + "%");
        // The counts are read back from the entries, so each label always equals its slice.
        txt01.setText("缺勤" + (int) yVal.get(0).getVal());
        txt02.setText("病假" + (int) yVal.get(1).getVal());
        txt03.setText("事假" + (int) yVal.get(2).getVal());
        txt04.setText("出勤" + (int) yVal.get(3).getVal());

        PieDataSet dataSet = new PieDataSet(yVal, "出勤情况");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.gray));
        colors.add(getResources().getColor(R.color.red));
        colors.add(getResources().getColor(R.color.yellow));
        colors.add(getResources().getColor(R.color.green));
        dataSet.setColors(colors);


        ArrayList<String> xLabel = new ArrayList<>();
        // PieData takes one x label per entry; four empty strings match the four slices, and
        // setDrawXValues(false) hides them in any case.
        for (int i = 0; i < 4; i++) xLabel.add("");

        PieData data = new PieData(xLabel, dataSet);

        mChartTotal.setData(data);
        mChartTotal.animateXY(1800, 1800);
    }

    /**
     * The slice order is taken home, watch, healthy, not inspected, and the colors list below
     * follows the same order. Healthy is inspQty - bringBack - warning and not inspected is
     * totalQty - inspQty; for example 30 - 2 - 1 = 27 and 35 - 30 = 5.
     */
    private void setDataEarly(ChildInspectionDailySum model) {

        ArrayList<Entry> yVal = new ArrayList<>();
        yVal.add(new Entry(model.getBringBack(), 0));
        yVal.add(new Entry(model.getWarning(), 1));
        // The watch count is subtracted here, so a child under watch is not counted as healthy.
        yVal.add(new Entry(model.getInspQty() - model.getBringBack() - model.getWarning(), 2));
        yVal.add(new Entry(model.getTotalQty() - model.getInspQty(), 3));

        // The summary reuses slice 3, so the not-inspected count matches the gray slice and txt14.
        txt10.setText("晨检" + model.getInspQty() + "人, 未晨检" + (int) yVal.get(3).getVal() + "人");
        txt11.setText("家长带回" + (int) yVal.get(0).getVal());
        txt12.setText("重点观察" + (int) yVal.get(1).getVal());
        txt13.setText("健康正常" + (int) yVal.get(2).getVal());
        txt14.setText("未晨检" + (int) yVal.get(3).getVal());

        PieDataSet dataSet = new PieDataSet(yVal, "出勤情况");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.red));
        colors.add(getResources().getColor(R.color.yellow));
        colors.add(getResources().getColor(R.color.green));
        colors.add(getResources().getColor(R.color.gray));
        dataSet.setColors(colors);
        ArrayList<String> xLabel = new ArrayList<>();
        for (int i = 0; i < 4; i++) xLabel.add("");

        PieData data = new PieData(xLabel, dataSet);

        mChartEarly.setData(data);
        mChartEarly.animateXY(1800, 1800);
    }

    /**
     * The user and the parsed date are captured on the main thread before the task starts, so a
     * date change during the request does not alter it. A later call simply starts another
     * request.
     */
    private void loadData() {
        final TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        final Date date = TimeUtil.getDate1(txtCurDay.getText().toString());
        new AsyncTaskWithProgressT<ChildInspectionDailySumRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ChildInspectionDailySumRsp doInBackground(Void... params) {

                ChildInspectionDailySumRsp result = null;
                // appType 0: class account, otherwise platform account
                if (user.getAppType() == 0) {
                    PlatformDaily_ClassRqt param = new PlatformDaily_ClassRqt();
                    param.setClassId(user.getClassId());
                    // Both request types send the day as epoch milliseconds taken from the parsed
                    // txtCurDay text.
                    param.setMsgDate(date.getTime());
                    result = HttpCommand.genericMethod(getActivity(), param, "https://appservice.kidapp.example/kid4/teacher/message/getInspectionDailyClass",
                            ChildInspectionDailySumRsp.class);
                } else {
                    PlatformDaily_PlatformRqt param = new PlatformDaily_PlatformRqt();
                    param.setPlatformId(user.getPlatformId());
                    param.setMsgDate(date.getTime());
                    result = HttpCommand.genericMethod(getActivity(), param, "https://appservice.kidapp.example/kid4/teacher/message/getInspectionDailyPlatform",
                            ChildInspectionDailySumRsp.class);
                }

                return result;
            }

            @Override
            protected void onPostExecute(ChildInspectionDailySumRsp result) {
                super.onPostExecute(result);
                // The reply may arrive after the fragment is detached. Without this check,
                // getResources in setDataTotal would throw and the views would no longer be on
                // screen.
                if (MessageDailyFragment.this.isAdded()) {
                    ptrView.onRefreshComplete();
                    // On a null or unsuccessful reply, only the refresh spinner stops and the
                    // charts keep the figures already shown.
                    if (result != null && result.isSuc()) {
                        if (result.getData() != null) {
                            setDataTotal(result.getData());
                            setDataEarly(result.getData());
                        } else {
                            // A successful reply without data redraws both halves from a fresh
                            // ChildInspectionDailySum, so the previously shown day's numbers do
                            // not stay on screen.
                            setDataTotal(new ChildInspectionDailySum());
                            setDataEarly(new ChildInspectionDailySum());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.setContext(getActivity()).setFragment(this).executeImmediately();
    }


    @Override
    public void onClick(final View v) {
        // The class name is read on every click but is used only as the title for the two
        // drill-down screens.
        String className = UserSingleton.getInstance().getClassName();
        Calendar calendar;
        switch (v.getId()) {
            case R.id.txtCurDay:
                // The picker is given txtCurDay, and onChoiceFinish only calls loadData, which
                // reads the chosen day from that text.
                PopupCalendarUtil.showDatePickerDialog(getActivity(),
                        txtCurDay,
                        TimeUtil.getDate1(txtCurDay.getText().toString()),
                        new PopupCalendarUtil.onDatePickerListener() {

                            @Override
                            public void onChoiceFinish() {
                                loadData();
                            }
                        });
                break;

            case R.id.txtPreDay:
                // Steps one day back from the shown day. Calendar carries across month and year
                // ends, so the first of a month becomes the last day of the month before.
                calendar = Calendar.getInstance();
                calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
                loadData();
                break;

            case R.id.txtNextDay:
                calendar = Calendar.getInstance();
                calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));
                loadData();
                break;
            // Both tiles open ChildAttendActivity for the shown day and differ only in the index
            // extra: 0 for the attendance tile and 1 for the inspection tile.
            case R.id.lyAttend:
                Intent intent1 = new Intent(getActivity(), ChildAttendActivity.class);
                intent1.putExtra("index", 0);
                intent1.putExtra("time", txtCurDay.getText().toString());
                intent1.putExtra("title", className);
                startActivity(intent1);
                break;
            case R.id.lyInspect:
                Intent intent2 = new Intent(getActivity(), ChildAttendActivity.class);
                intent2.putExtra("index", 1);
                intent2.putExtra("time", txtCurDay.getText().toString());
                intent2.putExtra("title", className);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * getCount returns 0, so the list shows only the header view and never calls getView.
     */
    public class DailyPullToRefreshAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}

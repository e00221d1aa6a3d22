/*
 * Shows a month's duty-inspection summary in one of two modes, picked from the title extra: case
 * totals per symptom, or, when the title is 幼儿出勤, per-class totals of getBringBack. cCurTime holds
 * the requested date, and the month buttons and the date picker change it and reload. loadData
 * clears the header, chart and list, then requests the records for cCurTime on a background task;
 * on success it stores them in mData and calls updateData. updateData builds the rows with each
 * value scaled against the largest, sorts them largest first, and fills the pie chart with
 * inspected-minus-brought-back against brought-back.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.adapter.MessagInspectAdapter;
import com.sm.kid.teacher.module.message.entity.KV_Integer;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass4DayRqt;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClassRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按月统计疾病或幼儿出勤情况
 */
public class DutyInspctMonthActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * Set once in initView from the title extra: true selects the seven symptom rows, false the
     * per-class rows.
     */
    private boolean isDisease = true;
    private TextView txtPreDay, txtCurDay, txtNextDay;
    private PullToRefreshListView ptrView;
    private MessagInspectAdapter mAdapter;
    /**
     * Date sent to the server as msgDate. initView sets it to the first of the current month with
     * the time of day removed, and the month buttons move it one month at a time.
     */
    private Calendar cCurTime;
    private View headerView;
    private PieChart mChart;
    /**
     * Holds the last successful response and is never null after a success; updateData reads only
     * this.
     */
    private List<InspectionDailyClass> mData;

    /*
     * (non-Javadoc)
     * @see com.sm.kid.teacher.common.ui.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_duty_inspect);
        super.onCreate(savedInstanceState);
        loadData();
    }

    /*
     * (non-Javadoc)
     * @see com.sm.kid.teacher.common.ui.BaseActivity#initView()
     */
    @Override
    public void initView() {
        super.initView();
        String strTitle = getIntent().getStringExtra("title");
        back.setVisibility(View.VISIBLE);
        title.setText(strTitle);
        if ("幼儿出勤".equals(strTitle)) {
            isDisease = false;
        } else {
            isDisease = true;
        }

        mAdapter = new MessagInspectAdapter(this, 0, 0, new ArrayList<KV_Integer>());

        // The header holds the pie chart and its caption and stays hidden until a load succeeds.
        headerView = (View) getLayoutInflater().inflate(R.layout.header_message_inspect, null);

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        // The header is added before setAdapter, an order that older ListView versions require.
        ptrView.getRefreshableView().addHeaderView(headerView);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ((TextView) ptrView.findViewById(R.id.txtTlab)).setText("月度出勤率");

        // 链接ＵＩ
        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtPreDay.setOnClickListener(this);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtCurDay.setOnClickListener(this);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);
        txtNextDay.setOnClickListener(this);
        // The label shows today's full date while cCurTime moves to day 1 of this month, so the
        // two differ until a button or the picker sets them.
        txtCurDay.setText(TimeUtil.dealTime10(Calendar.getInstance().getTime()));
        cCurTime = Calendar.getInstance();
        cCurTime.setTimeInMillis(TimeUtil.getCurTimestampWithoutHMS());
        cCurTime.set(Calendar.DAY_OF_MONTH, 1);

        // The chart and tab bar sit inside the header, so they are looked up through ptrView; the
        // tab bar is hidden on this screen.
        mChart = (PieChart) ptrView.findViewById(R.id.chartTotal);
        ptrView.findViewById(R.id.lyTab).setVisibility(View.GONE);

        initPieChart(mChart);
    }

    /*
     * (non-Javadoc)
     * @see com.sm.kid.teacher.common.ui.BaseActivity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mChart != null) {
            // Replays the 1.8-second animation each time the screen resumes; it is skipped while
            // mChart is unset.
            mChart.animateXY(1800, 1800);
        }
    }

    /**
     * 初始化ui到默认情况
     */
    private void initUI() {
        headerView.setVisibility(View.GONE);
        mChart.clear();
        mAdapter.clear();
    }
    
    /**
     * 初始化饼图
     */
    private void initPieChart(PieChart chat) {
        chat.setNoDataText("暂无数据");
        chat.setUsePercentValues(false);
        chat.setRotationEnabled(false);// 旋转效果是不需要的
        chat.setDrawHoleEnabled(true);// 显示中间的空白
        chat.setRotation(0f);
        chat.setDrawXValues(false);
        chat.setDrawYValues(false);
        chat.setDescription("");
        chat.setDrawLegend(false);// 不用显示图例
        chat.setTouchEnabled(false);
        chat.setZeroColor(Color.LTGRAY);
        chat.setCenterTextSize(24f);
    }

    /**
     * 设置饼图数据
     */
    private void setPieData(float rsOk, float rsNo) {
        // Slice 0 (green) is rsOk and slice 1 (gray) is rsNo; both x labels are empty strings.
        ArrayList<Entry> yVal = new ArrayList<Entry>();
        yVal.add(new Entry(rsOk, 0));
        yVal.add(new Entry(rsNo, 1));

        PieDataSet dataSet = new PieDataSet(yVal, "出勤情况");

        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(getResources().getColor(R.color.green));
        colors.add(getResources().getColor(R.color.gray));
        dataSet.setColors(colors);

        ArrayList<String> xLabel = new ArrayList<String>();
        for (int n = 0; n < 2; n++) {
            xLabel.add("");
        }
        // Guards the center percentage against 0/0: when both values are zero, rsNo becomes 1 and
        // the center reads 0%. The entries above already hold the original values, so the slices
        // do not change. Example: 45 and 5 give 45/50, shown as 90%.
        rsNo = rsOk + rsNo == 0 ? 1 : rsNo;
        PieData data = new PieData(xLabel, dataSet);
        mChart.setCenterText(String.format("%.0f%%", (rsOk / (rsOk + rsNo)) * 100));
        mChart.setData(data);
        mChart.animateXY(1800, 1800);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Clears the previous header, chart and rows before the request, so a failed load leaves
        // an empty screen rather than stale data.
        headerView.setVisibility(View.GONE);
        mChart.clear();
        mAdapter.clear();

        final InspectionDailyClass4DayRqt param = new InspectionDailyClass4DayRqt();
        // The server gets a single instant: the first of the month after the buttons, or whatever
        // day was picked after the picker.
        param.setMsgDate(cCurTime.getTimeInMillis());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());

        new AsyncTaskWithProgressT<InspectionDailyClassRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected InspectionDailyClassRes doInBackground(Void... arg0) {
                return HttpCommand.genericMethod(DutyInspctMonthActivity.this, param,
                        "https://appservice.example/kid4/teacher/class/listDutyInspectionClassMonth", InspectionDailyClassRes.class);
            }

            @SuppressLint("UseSparseArrays")
            @Override
            protected void onPostExecute(InspectionDailyClassRes result) {
                super.onPostExecute(result);
                // Results that arrive while finishing are ignored. A failed response leaves the
                // header hidden, and the refresh indicator stops in either case.
                if (!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        mData = result.getData() != null ? result.getData() : new ArrayList<InspectionDailyClass>();
                        headerView.setVisibility(View.VISIBLE);
                        updateData();
                    }
                    ptrView.onRefreshComplete();
                }
            }
        }.setContext(this).executeImmediately();

    }

    /**
     * Rebuilds the rows from mData. In both modes cInspQty and cBringBack sum getInspQty and
     * getBringBack over every record, and these sums drive the pie chart.
     */
    private void updateData() {
        mAdapter.getData().clear();
        int cInspQty = 0;
        int cBringBack = 0;
        for (InspectionDailyClass e : mData) {
            cInspQty += e.getInspQty();
            cBringBack += e.getBringBack();
        }

        // Symptom mode: d1 to d7 are month totals per symptom. When item counts are non-negative
        // each running total only grows, so count ends as the largest total. Each row's percent is
        // its total over that maximum; totals 6, 3 and 0 give 1.0, 0.5 and 0.
        if (isDisease) {
            float count = 0;
            int d1 = 0;
            int d2 = 0;
            int d3 = 0;
            int d4 = 0;
            int d5 = 0;
            int d6 = 0;
            int d7 = 0;
            for (InspectionDailyClass e : mData) {
                d1 += e.getItem1();
                d2 += e.getItem2();
                d3 += e.getItem3();
                d4 += e.getItem4();
                d5 += e.getItem5();
                d6 += e.getItem6();
                d7 += e.getItem7();
                count = d1 > count ? d1 : count;
                count = d2 > count ? d2 : count;
                count = d3 > count ? d3 : count;
                count = d4 > count ? d4 : count;
                count = d5 > count ? d5 : count;
                count = d6 > count ? d6 : count;
                count = d7 > count ? d7 : count;
            }
            // When every total is zero the divisor becomes 1, so all percents are 0 rather than
            // NaN.
            count = count == 0 ? 1 : count;
            KV_Integer model = new KV_Integer();
            model.setKey("发热");
            model.setValue(d1);
            model.setPercent(d1 / count);
            mAdapter.getData().add(model);
            model = new KV_Integer();
            model.setKey("咳嗽");
            model.setValue(d2);
            model.setPercent(d2 / count);
            mAdapter.getData().add(model);
            model = new KV_Integer();
            model.setKey("皮疹");
            model.setValue(d3);
            model.setPercent(d3 / count);
            mAdapter.getData().add(model);
            model = new KV_Integer();
            model.setKey("眼结膜充血");
            model.setValue(d4);
            model.setPercent(d4 / count);
            mAdapter.getData().add(model);
            model = new KV_Integer();
            model.setKey("腮腺肿大");
            model.setValue(d5);
            model.setPercent(d5 / count);
            mAdapter.getData().add(model);
            model = new KV_Integer();
            model.setKey("黄疸");
            model.setValue(d6);
            model.setPercent(d6 / count);
            mAdapter.getData().add(model);
            model = new KV_Integer();
            model.setKey("其他");
            model.setValue(d7);
            model.setPercent(d7 / count);
            mAdapter.getData().add(model);

        } else {
            // Attendance mode: getBringBack is summed per class name, so repeated names merge into
            // one row. maxValue tracks the largest class total for scaling; classes with 4 and 2
            // give percents 1.0 and 0.5.
            int maxValue = 0;
            Map<String, Integer> map = new HashMap<String, Integer>();
            for (InspectionDailyClass e : mData) {
                if (map.get(e.getClassName()) == null) {
                    map.put(e.getClassName(), e.getBringBack());
                } else {
                    map.put(e.getClassName(), map.get(e.getClassName()) + e.getBringBack());
                }
                if (map.get(e.getClassName()) > maxValue) {
                    maxValue = map.get(e.getClassName());
                }
            }

            maxValue = maxValue == 0 ? 1 : maxValue;
            for (String key : map.keySet()) {
                KV_Integer model = new KV_Integer();
                model.setKey(key);
                model.setValue(map.get(key));
                // The float cast keeps integer division from truncating the ratio to 0 or 1.
                model.setPercent(map.get(key) / (float) maxValue);
                mAdapter.getData().add(model);
            }
        }
        // The green share is inspected minus brought back; 50 inspected with 5 brought back gives
        // 45 and 5.
        setPieData(cInspQty - cBringBack, cBringBack);
        // Rows are ordered largest value first. Collections.sort is stable, so ties keep the fixed
        // symptom order or the map's iteration order.
        Collections.sort(mAdapter.getData(), new Comparator<KV_Integer>() {
            @Override
            public int compare(KV_Integer lhs, KV_Integer rhs) {
                return rhs.getValue() - lhs.getValue();
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sm.kid.teacher.common.ui.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtCurDay:
                // The picker opens on the date parsed from the label, and on finish the label is
                // parsed again. If the label cannot be parsed, cCurTime stays as it was but the
                // screen still reloads. A picked day is used as is, not moved to day 1.
                PopupCalendarUtil.showDatePickerDialog(this, txtCurDay, TimeUtil.getDate1(txtCurDay.getText().toString()), new PopupCalendarUtil.onDatePickerListener() {

                    @Override
                    public void onChoiceFinish() {
                        Date date = TimeUtil.getDate1(txtCurDay.getText().toString());
                        if (date != null) {
                            cCurTime.setTime(date);
                        }
                        initUI();
                        loadData();
                    }
                });
                break;
            case R.id.txtPreDay:
                // Calendar.add keeps the day of month where it exists and clamps it otherwise; for
                // example, the 31st moved back from March lands on the last day of February. The
                // label is then rewritten from cCurTime.
                cCurTime.add(Calendar.MONTH, -1);
                txtCurDay.setText(TimeUtil.dealTime10(cCurTime.getTime()));
                initUI();
                loadData();
                break;
            case R.id.txtNextDay:
                cCurTime.add(Calendar.MONTH, 1);
                txtCurDay.setText(TimeUtil.dealTime10(cCurTime.getTime()));
                initUI();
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
        // Reloads the same month, and loadData clears the view first.
        loadData();
    }
}

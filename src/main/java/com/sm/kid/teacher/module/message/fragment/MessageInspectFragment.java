/*
 * Shows one day's attendance inspection figures for the platform. A pie chart compares children
 * who passed with those brought back or warned. A list below it is sorted largest first and shows
 * either seven symptom totals or brought-back totals per class. The chosen day is kept only as the
 * text of txtCurDay: the day buttons, the date picker and pull-to-refresh each reuse or rewrite
 * that text and call loadData. On success loadData stores the rows in mData and calls updateData.
 * The two tab labels only flip isDisease and rebuild from mData without a new request.
 */
package com.sm.kid.teacher.module.message.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息-出勤统计
 */
public class MessageInspectFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

	private TextView txtPreDay, txtCurDay, txtNextDay;
	private View headerView;
	private PullToRefreshListView ptrView;
	private PieChart mChart;
	private TextView txtDisease, txtClass;
	private MessagInspectAdapter mAdapter;
	/**
	 * Chooses which list updateData builds: true for the seven symptom totals, false for
	 * brought-back totals grouped by class name.
	 */
	private boolean isDisease = true;
	/**
	 * Rows of the last successful response, set only in loadData's callback, so the tab labels
	 * rebuild the list from this copy.
	 */
	private List<InspectionDailyClass> mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is built before onCreateView attaches it, and it starts with an empty list
		// that updateData refills in place.
		mAdapter = new MessagInspectAdapter(this.getActivity(), 0, 0, new ArrayList<KV_Integer>());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Replays the chart animation on each resume, and skips it if no chart view has been
		// assigned.
		if (mChart != null) {
			mChart.animateXY(1800, 1800);
		}
	}

	/**
	 * Hides the header and clears the chart and list before another day is requested, so the
	 * previous day's figures do not show while loading.
	 */
	private void initUI() {
		headerView.setVisibility(View.GONE);
		mChart.clear();
		mAdapter.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_message_inspect, null);
		headerView = inflater.inflate(R.layout.header_message_inspect, null);
		headerView.setVisibility(View.GONE);
		ptrView = (PullToRefreshListView) view.findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		// The header holds the pie chart and tab labels. It is added before setAdapter, as
		// ListView needs on older platform versions, and stays hidden until a load succeeds.
		ptrView.getRefreshableView().addHeaderView(headerView);
		ptrView.getRefreshableView().setAdapter(mAdapter);

		txtPreDay = (TextView) view.findViewById(R.id.txtPreDay);
		txtPreDay.setOnClickListener(this);
		txtCurDay = (TextView) view.findViewById(R.id.txtCurDay);
		txtCurDay.setOnClickListener(this);
		txtNextDay = (TextView) view.findViewById(R.id.txtNextDay);
		txtNextDay.setOnClickListener(this);
		// The day starts as today. This text is the only record of the chosen date, and loadData
		// and onClick parse it back with TimeUtil.getDate1.
		txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));

		// The chart and tab labels are found through ptrView because they sit in the header view,
		// which is now part of that list.
		mChart = (PieChart) ptrView.findViewById(R.id.chartTotal);
		initPieChart(mChart);

		txtDisease = (TextView) ptrView.findViewById(R.id.txtDisease);
		txtDisease.setOnClickListener(this);
		txtClass = (TextView) ptrView.findViewById(R.id.txtClass);
		txtClass.setOnClickListener(this);
		loadData();
		return view;
	}

	private void initPieChart(PieChart chat) {
		chat.setNoDataText("暂无数据");
		chat.setUsePercentValues(false);
		chat.setRotationEnabled(false);
		chat.setDrawHoleEnabled(true);
		chat.setRotation(0);
		chat.setDrawXValues(false);
		chat.setDrawYValues(false);
		chat.setDescription("");
		chat.setDrawLegend(false);
		chat.setTouchEnabled(false);
		chat.setZeroColor(Color.LTGRAY);
		chat.setCenterTextSize(24);
	}

	private void setPieData(float rsOk, float rsNo) {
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

		// A zero total makes the divisor 1, so the centre reads 0% instead of dividing zero by
		// zero. Otherwise the share is rsOk / (rsOk + rsNo); for example, 45 and 5 give 45 / 50 *
		// 100 = 90%.
		float divisor = rsOk + rsNo == 0 ? 1 : rsNo;
		PieData data = new PieData(xLabel, dataSet);
		mChart.setCenterText(String.format("%.0f%%", rsOk / (rsOk + divisor) * 100));

		mChart.setData(data);
		mChart.animateXY(1800, 1800);
	}

	private void loadData() {
		InspectionDailyClass4DayRqt param = new InspectionDailyClass4DayRqt();
		param.setMsgDate(TimeUtil.getDate1(txtCurDay.getText().toString()).getTime());
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		new AsyncTaskWithProgressT<InspectionDailyClassRes>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected InspectionDailyClassRes doInBackground(Void... params) {
				return HttpCommand.genericMethod(MessageInspectFragment.this.getActivity(), param, "https://appservice.kidcampus.example/kid4/teacher/class/listDutyInspectionClassWithGrade", InspectionDailyClassRes.class);
			}

			@SuppressLint("UseSparseArrays")
			@Override
			protected void onPostExecute(InspectionDailyClassRes result) {
				super.onPostExecute(result);

				// The request can finish after the fragment was detached, in which case the views
				// are left alone.
				if (!MessageInspectFragment.this.isAdded())
					return;

				// The refresh indicator stops whatever the result. On failure the header stays as
				// it was and the list keeps whatever initUI or the previous load left.
				ptrView.onRefreshComplete();
				if (result != null && result.isSuc()) {
					mData = result.getData();
					headerView.setVisibility(View.VISIBLE);
					updateData();
				}
			}
		}.setContext(this.getActivity()).setFragment(MessageInspectFragment.this).executeImmediately();
	}

	private void updateData() {
		mAdapter.getData().clear();

		// Pie totals count only rows whose class id is non-zero, while both list loops below use
		// every row.
		int cInspQty = 0, cBringBack = 0, cWarning = 0;
		for (InspectionDailyClass e : mData) {
			if(e.getClassId() != 0) {
				cInspQty += e.getInspQty();
				cBringBack += e.getBringBack();
				cWarning += e.getWarning();
			}
		}

		if (isDisease) {
			// d1 to d7 total the seven symptom columns in the order of the labels added below.
			int d1 = 0, d2 = 0, d3 = 0, d4 = 0, d5 = 0, d6 = 0, d7 = 0;
			float count = 0;
			for (InspectionDailyClass e : mData) {
				d1 += e.getItem1();
				d2 += e.getItem2();
				d3 += e.getItem3();
				d4 += e.getItem4();
				d5 += e.getItem5();
				d6 += e.getItem6();
				d7 += e.getItem7();
				// count ends as the largest running total seen during the loop and scales every
				// bar; for example, totals 3, 6 and 0 give percents 0.5, 1 and 0.
				if(d1 > count) count = d1;
				if(d2 > count) count = d2;
				if(d3 > count) count = d3;
				if(d4 > count) count = d4;
				if(d5 > count) count = d5;
				if(d6 > count) count = d6;
				if(d7 > count) count = d7;
			}

			// With no symptoms count stays 0, so it is forced to 1 and every percent becomes 0
			// instead of a division by zero.
			if(count == 0) count = 1;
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
			int maxValue = 0;
			Map<String, Integer> map = new HashMap<String, Integer>();
			for (InspectionDailyClass e : mData) {
				// Rows with the same class name are merged by summing their brought-back counts,
				// and maxValue follows the largest merged sum so far.
				if(map.get(e.getClassName()) == null) {
					map.put(e.getClassName(), e.getBringBack());
				} else {
					map.put(e.getClassName(), map.get(e.getClassName()) + e.getBringBack());
				}

				if(map.get(e.getClassName()) > maxValue) {
					maxValue = map.get(e.getClassName());
				}
			}

			// A day with nothing brought back would leave maxValue at 0, so 1 is used and every
			// bar becomes 0.
			if(maxValue == 0) maxValue = 1;
			for(String key : map.keySet()) {
				KV_Integer model = new KV_Integer();
				model.setKey(key);
				model.setValue(map.get(key));
				// The float cast keeps the ratio fractional; sums of 2 and 4 give bars of 0.5 and
				// 1.
				model.setPercent(map.get(key) / (float)maxValue);
				mAdapter.getData().add(model);
			}
		}


		// The passed slice is inspected minus brought-back minus warned, and the other slice is
		// brought-back plus warned. For example, 50 inspected, 3 back and 2 warned give 45 and 5.
		setPieData(cInspQty - cBringBack - cWarning, cBringBack + cWarning);
		// Sorting by value, largest first, also replaces the HashMap's unordered keys in class
		// mode.
		Collections.sort(mAdapter.getData(), new Comparator<KV_Integer>() {
			@Override
			public int compare(KV_Integer lhs, KV_Integer rhs) {
				return rhs.getValue() - lhs.getValue();
			}
		});

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCurDay:// 按日期筛选
			// The picker writes the chosen date into txtCurDay, and its callback then clears the
			// screen and loads that day.
			PopupCalendarUtil.showDatePickerDialog(getActivity(), txtCurDay, TimeUtil.getDate1(txtCurDay.getText().toString()), new PopupCalendarUtil.onDatePickerListener() {
				@Override
				public void onChoiceFinish() {
					initUI();
					loadData();
				}
			});
			break;
		case R.id.txtPreDay:// 显示前一天
			// Calendar shifts the date by one day across month and year ends, and the new text is
			// written before loadData reads it.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));

			initUI();
			loadData();
			break;
		case R.id.txtNextDay:// 显示后一天
			calendar = Calendar.getInstance();
			calendar.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			txtCurDay.setText(TimeUtil.dealTime3(calendar.getTime()));

			initUI();
			loadData();
			break;
		// Recolours the tab labels and rebuilds the list from mData without a request.
		case R.id.txtDisease:
			txtDisease.setTextColor(getResources().getColor(R.color.green));
			txtClass.setTextColor(getResources().getColor(R.color.gray));
			isDisease = true;
			updateData();
			break;
		case R.id.txtClass:
			txtDisease.setTextColor(getResources().getColor(R.color.gray));
			txtClass.setTextColor(getResources().getColor(R.color.green));
			isDisease = false;
			updateData();
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

}

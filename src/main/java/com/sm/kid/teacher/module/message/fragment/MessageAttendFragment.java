/*
 * Shows a platform-wide attendance report for one date: a row of totals above a list of classes
 * grouped by grade type. loadData reads the date from txtCurDay and fetches per-class records on a
 * background task. In onPostExecute it sums the totals, sorts each grade by attendance ratio and
 * fills the adapter. The day buttons, pull-to-refresh and the empty view's retry all lead back to
 * loadData, so txtCurDay's text is the only place the chosen date is kept. Tapping a class stores
 * it in UserSingleton and opens ChildAttendActivity.
 */
package com.sm.kid.teacher.module.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.adapter.MessagAttendAdapter;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClass4DayRqt;
import com.sm.kid.teacher.module.teaching.entity.InspectionDailyClassRes;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MessageAttendFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    private MessageAttendFragment fragment = this;
    private PullToRefreshListView ptrView;
    private EmptyView mEmptyView;
    private MessagAttendAdapter mAdapter;
    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;

    private TextView txtTotalPercent;
    private TextView txtTotalChuQin;
    private TextView txtTotalShiJia;
    private TextView txtTotalBinJia;
    private TextView txtTotalQueQin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with an empty list before any view exists, so onCreateView can attach it and
        // loadData can refill its backing list in place.
        mAdapter = new MessagAttendAdapter(getActivity(), 0, 0, new ArrayList<InspectionDailyClass>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_message_attend, null);

        ptrView = (PullToRefreshListView) view.findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemClickListener(this);

        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();

        txtPreDay = (TextView) view.findViewById(R.id.txtPreDay);
        txtPreDay.setOnClickListener(this);
        txtCurDay = (TextView) view.findViewById(R.id.txtCurDay);
        txtCurDay.setOnClickListener(this);
        txtNextDay = (TextView) view.findViewById(R.id.txtNextDay);
        txtNextDay.setOnClickListener(this);

        txtTotalPercent = (TextView) view.findViewById(R.id.txtTotalPercent);
        txtTotalChuQin = (TextView) view.findViewById(R.id.txtTotalChuQin);
        txtTotalShiJia = (TextView) view.findViewById(R.id.txtTotalShiJia);
        txtTotalBinJia = (TextView) view.findViewById(R.id.txtTotalBinJia);
        txtTotalQueQin = (TextView) view.findViewById(R.id.txtTotalQueQin);

        // Starts on today. dealTime3 writes the text that getDate1 parses back in loadData and
        // onClick, so the two formats must stay in step.
        txtCurDay.setText(TimeUtil.dealTime3(Calendar.getInstance().getTime()));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    /**
     * The empty view switches to loading only when checkEmptyOrFailed returns true; otherwise
     * success is called, so the current list stays visible while a pull-to-refresh reload runs.
     */
    private void loadData() {
        // 查询园所每日出勤每班出勤及缺勤情况
        if (mEmptyView.checkEmptyOrFailed())
            mEmptyView.loading();
        else
            mEmptyView.success();

        final InspectionDailyClass4DayRqt param = new InspectionDailyClass4DayRqt();
        param.setMsgDate(TimeUtil.getDate1(txtCurDay.getText().toString()).getTime());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());

        new AsyncTaskWithProgressT<InspectionDailyClassRes>() {

            @Override
            protected InspectionDailyClassRes doInBackground(Void... voids) {
                return HttpCommand.genericMethod(getActivity(), param, "https://appservice.kidapp.example/kid4/teacher/class/listDutyInspectionClassWithGrade", InspectionDailyClassRes.class);
            }

            @SuppressLint("UseSparseArrays")
            @Override
            protected void onPostExecute(InspectionDailyClassRes queryInspectionResponse) {
                super.onPostExecute(queryInspectionResponse);
                // The response can arrive after the fragment is detached, and touching views then
                // would fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }

                ptrView.onRefreshComplete();

                if (null == queryInspectionResponse || !queryInspectionResponse.isSuc()) {
                    mEmptyView.failed();
                    // Wires retry to loadData by name, so this string must follow any rename of
                    // that method.
                    mEmptyView.buttonClick(fragment, "loadData");
                    return;
                }

                // Old rows are removed first. If getData() is null nothing is added and the list
                // redraws empty, with the totals left as they were.
                mAdapter.getData().clear();

                if (null != queryInspectionResponse.getData()) {
                    if (queryInspectionResponse.getData().size() == 0) {
                        clearData();
                        mEmptyView.setTipText("未生成全园出勤报告!");
                        mEmptyView.empty();
                        mEmptyView.setBtnVis(true);
                        mEmptyView.buttonClick(fragment, "loadData");
                        return;
                    }

                    // Holds the row whose class name matches the literal checked below; that row
                    // is kept out of its grade and pinned to the top later.
                    InspectionDailyClass modelCar = null;
                    int cQty = 0;
                    int cInspQty = 0;
                    int cBringBack = 0;
                    int cOffCaseQty = 0;
                    int cOffDiseaseQty = 0;
                    int cOffUnknownQty = 0;
                    int cTotalQty = 0;
                    // Starting at MIN_VALUE lets the first grade type seen become the maximum. The
                    // output loop runs from 0 up to this value, so rows with negative grade types
                    // are grouped but never listed.
                    int iMaxGradeType = Integer.MIN_VALUE;
                    HashMap<Integer, List<InspectionDailyClass>> hashMapDatas = new HashMap<>();

                    for (InspectionDailyClass modelInspection : queryInspectionResponse.getData()) {
                        modelInspection.setGroup(false);

                        if (hashMapDatas.get(modelInspection.getGradeType()) == null)
                            hashMapDatas.put(modelInspection.getGradeType(), new ArrayList<InspectionDailyClass>());
                        hashMapDatas.get(modelInspection.getGradeType()).add(modelInspection);

                        if (modelInspection.getGradeType() > iMaxGradeType)
                            iMaxGradeType = modelInspection.getGradeType();

                        // Rows with classId 0 are still grouped and listed but are left out of
                        // every total.
                        if (modelInspection.getClassId() != 0) {
                            cInspQty += modelInspection.getInspQty();
                            cBringBack += modelInspection.getBringBack();

                            cOffCaseQty += modelInspection.getOffCaseQty();
                            cOffDiseaseQty += modelInspection.getOffDiseaseQty();
                            cOffUnknownQty += modelInspection.getOffUnknownQty();

                            // A class's present count is totalQty minus offQty minus
                            // offUnknownQty, e.g. 30, 2 and 1 give 27.
                            cQty = cQty + modelInspection.getTotalQty() - modelInspection.getOffQty() - modelInspection.getOffUnknownQty();
                            cTotalQty += modelInspection.getTotalQty();
                        }
                    }

                    // Avoids dividing by zero. With no counted classes the numerator is also 0, so
                    // the rate shows 0.0%.
                    if (cTotalQty == 0)
                        cTotalQty = 1;

                    // The rate is (inspQty minus bringBack) over the total, times 100: 45
                    // inspected, 3 brought back and 50 total give 42/50 = 84.0%.
                    txtTotalPercent.setText(String.format("%.1f%%", (float) (cInspQty - cBringBack) / cTotalQty * 100));
                    txtTotalChuQin.setText(String.valueOf(cQty));
                    txtTotalShiJia.setText(String.valueOf(cOffCaseQty));
                    txtTotalBinJia.setText(String.valueOf(cOffDiseaseQty));
                    txtTotalQueQin.setText(String.valueOf(cOffUnknownQty));

                    // Emits grades in ascending grade-type order, and the null check skips any
                    // missing types in between.
                    for (int i = 0; i <= iMaxGradeType; i++) {
                        if (null != hashMapDatas.get(i)) {
                            // Sorts ascending by (inspQty minus bringBack) / totalQty. Zero-total
                            // classes go last, and two zero totals count as equal, e.g. ratios
                            // 0.9, 0.4 and a zero-total class order as 0.4, 0.9, zero-total.
                            Collections.sort(hashMapDatas.get(i), new Comparator<InspectionDailyClass>() {
                                @Override
                                public int compare(InspectionDailyClass o1, InspectionDailyClass o2) {
                                    if (o1.getTotalQty() + o2.getTotalQty() == 0)
                                        return 0;
                                    if (o1.getTotalQty() == 0)
                                        return 1;
                                    if (o2.getTotalQty() == 0)
                                        return -1;
                                    return Float.compare((float) (o1.getInspQty() - o1.getBringBack()) / o1.getTotalQty(),
                                            (float) (o2.getInspQty() - o2.getBringBack()) / o2.getTotalQty());
                                }
                            });

                            // Only the first row of each sorted grade gets the group flag; the
                            // grouping loop reset every row to false.
                            hashMapDatas.get(i).get(0).setGroup(true);

                            List<InspectionDailyClass> listGroupCar = new ArrayList<>(hashMapDatas.get(i));
                            int indexGroupCar = -1;
                            // The loop does not stop at a match, so the last matching row in the
                            // grade is the one taken.
                            for (int index = 0; index < listGroupCar.size(); index++) {
                                if ("校车组".equals(listGroupCar.get(index).getClassName()))
                                    indexGroupCar = index;
                            }

                            // A match in a later grade replaces modelCar, so at most one such row
                            // is pinned.
                            if (indexGroupCar != -1)
                                modelCar = listGroupCar.remove(indexGroupCar);


                            mAdapter.getData().addAll(listGroupCar);
                            mEmptyView.success();
                        }
                    }
                    // The pinned row is inserted only when other rows exist, so a report holding
                    // only that row shows an empty list.
                    if (mAdapter.getData().size() > 0 && null != modelCar) {
                        mAdapter.getData().add(0, modelCar);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        }.setContext(null).setFragment(this).executeImmediately();

    }

    /**
     * The middle label opens a date picker bound to txtCurDay and reloads once the choice is
     * finished. The side labels move the date by one day.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCurDay:
                PopupCalendarUtil.showDatePickerDialog(getActivity(),
                        txtCurDay,
                        TimeUtil.getDate1(txtCurDay.getText().toString()),
                        new PopupCalendarUtil.onDatePickerListener() {
                            @Override
                            public void onChoiceFinish() {
                                mAdapter.clear();
                                mEmptyView.loading();
                                loadData();
                            }
                        });
                break;
            case R.id.txtPreDay:
                Calendar calendarPre = Calendar.getInstance();
                calendarPre.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                // Calendar.add rolls over month and year ends, e.g. 1 March becomes the last day
                // of February.
                calendarPre.add(Calendar.DAY_OF_MONTH, -1);

                txtCurDay.setText(TimeUtil.dealTime3(calendarPre.getTime()));
                // Clearing and showing loading before the request keeps the previous day's rows
                // from showing while the new day loads.
                mAdapter.clear();
                mEmptyView.loading();
                loadData();
                break;
            case R.id.txtNextDay:
                Calendar calendarNext = Calendar.getInstance();
                calendarNext.setTime(TimeUtil.getDate1(txtCurDay.getText().toString()));
                calendarNext.add(Calendar.DAY_OF_MONTH, 1);

                txtCurDay.setText(TimeUtil.dealTime3(calendarNext.getTime()));
                mAdapter.clear();
                mEmptyView.loading();
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (id >= 0) {
            InspectionDailyClass modelInspection = mAdapter.getData().get((int) id);
            // Class id and name are passed through the shared UserSingleton, not the intent, so
            // they must be set before the activity starts.
            UserSingleton.getInstance().setQueryClassId(modelInspection.getClassId());
            UserSingleton.getInstance().setQueryClassName(modelInspection.getClassName());
            Intent intent = new Intent(getActivity(), ChildAttendActivity.class);
            intent.putExtra("index", 0);
            intent.putExtra("time", txtCurDay.getText().toString());
            intent.putExtra("title", modelInspection.getClassName());
            startActivity(intent);
        }
    }

    /**
     * Zeroes the five totals. The percent reads 0% here but 0.0% when computed.
     */
    private void clearData() {
        txtTotalChuQin.setText("0");
        txtTotalShiJia.setText("0");
        txtTotalBinJia.setText("0");
        txtTotalQueQin.setText("0");
        txtTotalPercent.setText("0%");
    }
}

/*
 * Shows one child's evaluations in a swipe-to-refresh list and lets the teacher open, add or
 * delete them. initView reads a HistoryClass ("hsModel") or a ClassChild ("classChild") from the
 * launching Intent. loadData picks the request fields and endpoint by which of the two is present,
 * then replaces the adapter contents on the UI thread. Tapping a row opens a viewing screen for
 * evaluations created by another user, or an edit screen for the current user's own. An OK result
 * from an edit or add screen puts swipeToLoadLayout back into refreshing, and a long press deletes
 * a row on the server and then removes it locally.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.EvaluationListAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.ClassChild;
import com.sm.kid.teacher.module.teaching.entity.EvaluationDelRqt;
import com.sm.kid.teacher.module.teaching.entity.EvaluationRqt;
import com.sm.kid.teacher.module.teaching.entity.EvaluationRsp;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

import java.util.ArrayList;

/**
 * 幼儿评价列表
 */
public class EvaluationListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Backing list for the ListView. Each successful load clears and refills it, and a successful
     * delete removes one entry without reloading.
     */
    private EvaluationListAdapter mAdapter;
    /**
     * Set when the screen is opened for a past class. When present, it selects the history
     * endpoint and its time range, and it is forwarded to the semester screen.
     */
    private HistoryClass hsModel;
    /**
     * Set when the screen is opened for the current class. It enables the add button, and loadData
     * depends on it whenever hsModel is absent.
     */
    private ClassChild mClassChild;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_list);
        super.onCreate(savedInstanceState);
        // The first load shows the full loading animation. Refresh paths pass false because the
        // swipe layout already shows its own indicator.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");
        mClassChild = (ClassChild) getIntent().getSerializableExtra("classChild");

        back.setVisibility(View.VISIBLE);
        title.setText("评价列表");

        // Only the current-class entry shows the add button and puts the child's name in the
        // title.
        if (mClassChild != null) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("添加");
            title.setText("评价列表-" + mClassChild.getChildName());
        }

        mAdapter = new EvaluationListAdapter(this, 0, 0, new ArrayList<ChildScoreUnion>());

        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // This listener is the refresh path for swiping and for onActivityResult's
        // setRefreshing(true). loadData ends the indicator with setRefreshing(false).
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    private void loadData(boolean isNeedAnim) {
        final EvaluationRqt param = new EvaluationRqt();
        String apiURL;
        // History mode adds the class's start and end time to the request. Current mode sends only
        // the child id.
        if (hsModel == null) {
            param.setChildIdPlatform(mClassChild.getChildId());
            apiURL = "https://service.example/kid4/school/class/listScoreInfo";
        } else {
            param.setChildIdPlatform(hsModel.getChildId());
            param.setStartTime(hsModel.getStartTime());
            param.setEndTime(hsModel.getEndTime());
            apiURL = "https://service.example/kid4/school/class/history/scoreInfo";
        }
        if (isNeedAnim) {
            showAnimLoading();
        }
        // The anonymous task can only capture a final local, and apiURL is assigned in two
        // branches.
        final String finalApiURL = apiURL;
        new AsyncTaskWithProgressT<EvaluationRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluationRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(EvaluationListActivity.this, param, finalApiURL, EvaluationRsp.class);
            }

            @Override
            protected void onPostExecute(EvaluationRsp result) {
                super.onPostExecute(result);
                // Skips all view updates if the activity closed while the request was running.
                if (!isFinishing()) {
                    // The refresh indicator and loading animation are cleared whatever the
                    // outcome.
                    swipeToLoadLayout.setRefreshing(false);
                    dismissAnimStatus();
                    if (result != null && result.isSuc()) {

                        // Clearing before addAll makes a reload replace the rows instead of
                        // appending duplicates.
                        mAdapter.clear();
                        if (result.getData() != null) {
                            mAdapter.addAll(result.getData());
                        }

                        // A successful but empty response shows the "not evaluated yet" message.
                        if (mAdapter.getCount() == 0) {
                            showAnimFailure("您还没有评价该小宝宝");
                        }
                    }
                    // A null result is treated as a network failure. The message appears only if
                    // no rows are already showing, so a failed refresh keeps the old list. A
                    // non-null, unsuccessful result only dismisses the indicators.
                    if (result == null) {
                        if (mAdapter.getData().size() == 0) {
                            showAnimFailure("当前网络状态不佳");
                        }
                    }
                }
            }
        }.executeImmediately();
    }

    /**
     * Same reload as the swipe listener, without the full-screen animation.
     */
    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ChildScoreUnion model = mAdapter.getData().get((int) id);
        // An evaluation created by someone other than the logged-in user opens the viewer that
        // matches its scoreType: 0 week, 1 month, 2 semester. The user's own evaluation opens the
        // editor instead.
        if (model.getCreatedBy() != UserSingleton.getInstance().getUserId()) {
            switch (model.getScoreType()) {
                case 0:
                    Intent intent = new Intent(this, EvaluationWeekActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                    break;
                case 1:
                    Intent intent1 = new Intent(this, EvaluationMonthActivity.class);
                    intent1.putExtra("model", model);
                    startActivity(intent1);
                    break;

                case 2:
                    Intent intent2 = new Intent(this, EvaluationSemesterActivity.class);
                    intent2.putExtra("model", model);
                    // EvaluationSemesterActivity reads getHeadUrl from "hsModel" unconditionally,
                    // so in current-class mode a HistoryClass carrying only the head URL is built
                    // here.
                    if (hsModel != null) {
                        intent2.putExtra("hsModel", hsModel);
                    } else {
                        HistoryClass objHistory = new HistoryClass();
                        objHistory.setHeadUrl(mClassChild.getHeadUrl());
                        intent2.putExtra("hsModel", objHistory);
                    }


                    startActivity(intent2);
                    break;
            }
        } else {
            // The edit screens take "model" as an ArrayList of ClassChild, so the single child is
            // wrapped in a one-element list. The scoreId ties the edit to this existing
            // evaluation.
            final ArrayList<ClassChild> childList = new ArrayList<>();
            ClassChild modelChild = new ClassChild();
            childList.add(modelChild);
            modelChild.setScoreId(model.getScoreId());
            if (mClassChild != null) {
                modelChild.setChildId(mClassChild.getChildId());
                modelChild.setChildName(mClassChild.getChildName());
            }
            // When both extras are present, the history child's id and name overwrite the
            // current-class values.
            if (hsModel != null) {
                modelChild.setChildId(hsModel.getChildId());
                modelChild.setChildName(hsModel.getChildName());
            }

            // Month and semester editing share ChildEvaluateMonthActivity and are told apart by
            // the "intent" extra. Every launch uses request code 0, and onActivityResult does not
            // check it.
            switch (model.getScoreType()) {
                case 0:
                    Intent intent = new Intent(this, ChildEvaluateWeekActivity.class);
                    intent.putExtra("model", childList);
                    intent.putExtra("scoreModel", model);
                    startActivityForResult(intent, 0);
                    break;
                case 1:
                    Intent intent1 = new Intent(this, ChildEvaluateMonthActivity.class);
                    intent1.putExtra("intent", 226);
                    intent1.putExtra("model", childList);
                    intent1.putExtra("scoreModel", model);
                    startActivityForResult(intent1, 0);
                    break;

                case 2:
                    Intent intent2 = new Intent(this, ChildEvaluateMonthActivity.class);
                    intent2.putExtra("intent", 227);
                    intent2.putExtra("model", childList);
                    intent2.putExtra("scoreModel", model);
                    startActivityForResult(intent2, 0);
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press so no item click follows. Negative ids are
        // ignored and return false.
        boolean isLong = false;
        if (id >= 0) {
            final ChildScoreUnion model = mAdapter.getItem((int) id);
            // The delete runs only when the confirm button is pressed. The negative button has no
            // listener.
            DialogUtil.showDialog_Confirm(EvaluationListActivity.this, "是否确定删除这条评价？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteEvaluate(model);
                }
            }, null);
            isLong = true;
        }
        return isLong;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.right_btn) {
            final ArrayList<ClassChild> childList = new ArrayList<>();
            // right_btn is only visible when mClassChild is set, so the list holds that child. The
            // add path launches the same editors as editing but passes no "scoreModel".
            childList.add(mClassChild);
            // Sheet index 0, 1 and 2 map to week, month and semester, mirroring the scoreType
            // mapping used in onItemClick.
            ActionSheetUtil.showFromBottom(this, new String[]{"周评价", "月评价", "学期评价"}, new ActionSheet.ItemClikListener() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int index) {
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(EvaluationListActivity.this, ChildEvaluateWeekActivity.class);
                            intent.putExtra("model", childList);
                            intent.putExtra("intent", 225);
                            startActivityForResult(intent, 0);
                            break;
                        case 1:
                            Intent intent1 = new Intent(EvaluationListActivity.this, ChildEvaluateMonthActivity.class);
                            intent1.putExtra("model", childList);
                            intent1.putExtra("intent", 226);
                            startActivityForResult(intent1, 0);
                            break;
                        case 2:
                            Intent intent2 = new Intent(EvaluationListActivity.this, ChildEvaluateMonthActivity.class);
                            intent2.putExtra("model", childList);
                            intent2.putExtra("intent", 227);
                            startActivityForResult(intent2, 0);
                            break;
                    }
                }
            }, "取消", null);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled edit or add leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    private void deleteEvaluate(final ChildScoreUnion model) {
        final EvaluationDelRqt param = new EvaluationDelRqt();
        param.setScoreId(model.getScoreId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                String apiURL = null;
                // The delete endpoint is chosen by the same scoreType codes: 0 week, 1 month, 2
                // semester.
                if (model.getScoreType() == 0) {
                    apiURL = "https://service.example/kid4/teacher/class/delScoreWeek";
                } else if (model.getScoreType() == 1) {
                    apiURL = "https://service.example/kid4/teacher/class/delScoreMonth";
                } else if (model.getScoreType() == 2) {
                    apiURL = "https://service.example/kid4/teacher/class/delScoreSemester";
                }
                return HttpCommand.genericMethod(EvaluationListActivity.this, param, apiURL, BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    // On success the row is removed from the adapter directly instead of
                    // reloading. A failed or null response shows nothing.
                    if (result != null) {
                        if (result.isSuc()) {
                            DialogUtil.ToastMsg(EvaluationListActivity.this, "删除成功");
                            mAdapter.remove(model);
                        }
                    }
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }
}

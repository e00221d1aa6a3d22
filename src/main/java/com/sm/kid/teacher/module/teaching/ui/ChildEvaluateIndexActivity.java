/*
 * Lists the children of the teacher's own class for the current semester and opens evaluation
 * screens for them. loadData posts the platform id, class id and semester date range to the
 * class-children endpoint and refills the adapter, or shows a failure message when there is no
 * class, no child or no network result. Tapping a row opens EvaluationListActivity for that child.
 * The "批量" button leads from multiChoice, which lists unscored named children in a checkbox
 * dialog, to go2Evaluate, where an action sheet picks week, month or semester evaluation for the
 * chosen list.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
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
import java.util.List;

/**
 * 幼儿
 */
public class ChildEvaluateIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ChildIndexAdapter mAdapter;

    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_index);
        super.onCreate(savedInstanceState);
        // The first load shows the full-screen loading animation; pull-to-refresh calls
        // loadData(false) because the swipe layout shows its own indicator.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        // App type 0 gets a plain title; other types append the class name.
        if (UserSingleton.getInstance().getAppType() == 0) {
            title.setText("幼儿评价");
        } else {
            title.setText("幼儿评价" + "-" + UserSingleton.getInstance().getClassName4Master());
        }
        back.setVisibility(View.VISIBLE);
        right_btn.setText("批量");
        right_btn.setVisibility(View.VISIBLE);

        mAdapter = new ChildIndexAdapter(this, 0, 0, new ArrayList<ClassChild>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    private void loadData(boolean isNeedAnim) {
        final TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        // A class id of 0 means the teacher has no class, so no request is sent and only the
        // message is shown.
        if (user.getClassId4Master() == 0) {
            showAnimFailure("您还没有分配班级");
        } else {
            final ClassChildParam param = new ClassChildParam();
            param.setPlatformId(user.getPlatformId());
            param.setClassId(user.getClassId4Master());
            param.setDateStart(user.getSemesterDateStart());
            param.setDateEnd(user.getSemesterDateEnd());

            if (isNeedAnim) {
                showAnimLoading();
            }
            new AsyncTaskWithProgressT<ClassChildRsp>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据加载中，请等待...");
                }

                @Override
                protected ClassChildRsp doInBackground(Void... params) {
                    return HttpCommand.genericMethod(ChildEvaluateIndexActivity.this, param, "https://appservice.example/kid4/teacher/class/listClassChild", ClassChildRsp.class);
                }

                @Override
                protected void onPostExecute(final ClassChildRsp result) {
                    super.onPostExecute(result);
                    if (isFinishing()) {
                        return;
                    }
                    // Both the refresh indicator and the loading animation are stopped before the
                    // result is looked at, whatever the outcome.
                    swipeToLoadLayout.setRefreshing(false);
                    dismissAnimStatus();
                    if (result != null && result.isSuc()) {
                        // The list is cleared only on success, so a failed refresh leaves the old
                        // children on screen.
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                        if (result.getData() != null) {
                            mAdapter.getData().addAll(result.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty message follows a successful load that returned no children,
                        // including a null data list.
                        if (mAdapter.getCount() == 0) {
                            showAnimFailure("您当前班级没有分配小朋友");
                        }
                    }

                    // A null result means the request itself failed; the network message appears
                    // only if nothing is displayed, and a non-null unsuccessful result changes
                    // nothing.
                    if (result == null) {
                        if (mAdapter.getData().size() == 0) {
                            showAnimFailure("当前网络状态不佳");
                        }
                    }
                }
            }.executeImmediately();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.right_btn) {
            multiChoice();
        }
    }

    private void multiChoice() {
        // With an empty list the button does nothing at all; the toast below covers a list in
        // which every child is already scored or unnamed.
        if (mAdapter.getData().size() == 0)
            return;

        final List<String> list = new ArrayList<String>();
        // Parallel to list: entry n holds the adapter index of the child shown as dialog item n.
        // If only adapter positions 0, 2 and 5 qualify, dialog items 0, 1 and 2 map to those
        // indices.
        final List<Integer> list_location = new ArrayList<Integer>();
        // Only children with a non-empty name and a scoreId of 0 are offered for batch evaluation.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (!TextUtils.isEmpty(mAdapter.getData().get(i).getChildName())
                    && mAdapter.getData().get(i).getScoreId() == 0) {
                list.add(mAdapter.getData().get(i).getChildName());
                list_location.add(i);
            }
        }
        final boolean[] bChoice = new boolean[list.size()];// bitfield for determining the items selected

        if (bChoice.length == 0) {
            DialogUtil.ToastMsg(ChildEvaluateIndexActivity.this, "没有待评价幼儿");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("批量评价");

            DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                    // Records each checkbox toggle, since bChoice is read again only when the
                    // positive button is pressed.
                    bChoice[which] = isChecked;
                }
            };
            builder.setMultiChoiceItems(list.toArray(new String[]{}), bChoice, mutiListener);


            DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    ArrayList<ClassChild> listChoice = new ArrayList<ClassChild>();
                    for (int n = 0; n < list.size(); n++) {
                        if (bChoice[n]) {
                            // Maps the checked dialog index back to the adapter through
                            // list_location, so the child object from the adapter's data is passed
                            // on.
                            listChoice.add(mAdapter.getData().get(list_location.get(n)));
                        }
                    }
                    if (listChoice.size() > 0) {
                        go2Evaluate(listChoice);
                    } else {
                        Toast.makeText(ChildEvaluateIndexActivity.this, "您还没有选择待评价的幼儿!", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            builder.setPositiveButton("确定", btnListener).create().show();
        }
    }

    /**
     * Each of the three choices passes the same selected children under "model". The month and
     * semester choices both open ChildEvaluateMonthActivity and differ only in the "intent" extra,
     * 226 or 227.
     */
    private void go2Evaluate(final ArrayList<ClassChild> childList) {
        ActionSheetUtil.showFromBottom(this, new String[]{"周评价", "月评价", "学期评价"}, new ActionSheet.ItemClikListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent(ChildEvaluateIndexActivity.this, ChildEvaluateWeekActivity.class);
                        intent.putExtra("model", childList);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent0 = new Intent(ChildEvaluateIndexActivity.this, ChildEvaluateMonthActivity.class);
                        intent0.putExtra("intent", 226);
                        intent0.putExtra("model", childList);
                        startActivity(intent0);
                        break;
                    case 2:
                        Intent intent1 = new Intent(ChildEvaluateIndexActivity.this, ChildEvaluateMonthActivity.class);
                        intent1.putExtra("intent", 227);
                        intent1.putExtra("model", childList);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        }, "取消", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The child is looked up by the row id cast to int rather than by position, so that id
        // must equal the child's index in the adapter's data.
        ClassChild model = mAdapter.getData().get((int) id);
        Intent intent = new Intent(this, EvaluationListActivity.class);
        intent.putExtra("classChild", model);
        startActivity(intent);
    }
}

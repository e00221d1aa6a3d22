/*
 * Lists the platform's children who have no class, loaded in pages of 100 through swipe refresh
 * and load-more, and lets the teacher switch into a selection mode to assign the checked children
 * to a class or mark them graduated. The adapter's query mode is the state everything shares:
 * NORMAL allows paging and opens a child's detail screen on tap, while ARRANGE and GRADUATE turn
 * taps into check toggles, show the bottom bar and block paging. A successful move or graduation
 * ends in removeChild and an EventBus post of a ChildManageChildAdjust; a detail edit either
 * removes the child or updates the entry in place.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ChildManageUnArrangeClassAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildAlterStatus;
import com.sm.kid.teacher.module.teaching.entity.ChildManageChildAdjust;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.ManageClassSelectorActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChildManageUnArrangeClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request codes told apart in onActivityResult: the child detail screen uses ACTION_EDIT_CHILD
     * and the class selector opened from arrange mode uses ACTION_CHILD_ARRANGE_CLASS.
     */
    private static final int ACTION_EDIT_CHILD = 241;
    private static final int ACTION_CHILD_ARRANGE_CLASS = 242;

    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Class whose name and child count head the title; read from the "model" intent extra in
     * initView, and its count is lowered by refreshTitleDisplay.
     */
    private PlatformClass mModel;
    /**
     * Next page to request on load-more; a refresh leaves it at 1 and each successful load-more
     * adds one.
     */
    private int mPageId;
    @Bind(R.id.ckCheckChild)
    CheckBox ckCheckChild;
    @Bind(R.id.txtCheckChildCount)
    TextView txtCheckChildCount;
    @Bind(R.id.lyCheckBottom)
    LinearLayout lyCheckBottom;
    @Bind(R.id.txtCommit)
    TextView txtCommit;
    @Bind(R.id.txtNoDataTip)
    TextView txtNoDataTip;
    private ChildManageUnArrangeClassAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the @Bind fields are filled before super.onCreate, and the
        // listeners set up in initView use those fields, such as ckCheckChild.
        setContentView(R.layout.activity_unarrange_class);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Shows the refresh state at start; data is fetched only through loadData(true), which the
        // refresh listener set in initView calls.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        // Expects a PlatformClass under "model"; the title reads its name and count straight away.
        mModel = (PlatformClass) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText(String.format("%s (%d)", mModel.getClassName(), mModel.getChildQty()));
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("...");

        // The adapter starts empty; loadData fills it page by page.
        mAdapter = new ChildManageUnArrangeClassAdapter(this, 0, 0, new ArrayList<ChildPlatform>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In ARRANGE or GRADUATE mode a pull to refresh is ended at once, so the list and
                // its check marks are not replaced while children are being selected.
                if (mAdapter.getQueryMode() != ChildManageUnArrangeClassAdapter.QueryMode.NORMAL) {
                    swipeToLoadLayout.setRefreshing(false);
                    return;
                }
                loadData(true);
            }
        });

        ckCheckChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all writes one check state to every loaded child, so the count shows
                // either every item or zero. Setting the box from checked to false elsewhere fires
                // this too and clears all checks.
                for (ChildPlatform e : mAdapter.getData()) {
                    e.setCheck(isChecked);
                }
                txtCheckChildCount.setText(String.format("已选择%d名幼儿", isChecked ? mAdapter.getCount() : 0));
                mAdapter.notifyDataSetChanged();
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same guard as refresh: no paging while a selection mode is active.
                if (mAdapter.getQueryMode() != ChildManageUnArrangeClassAdapter.QueryMode.NORMAL) {
                    swipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                loadData(false);
            }
        });
    }

    /**
     * 查询未分班幼儿列表
     *
     * @param isRefresh true:刷新请求，false:加载更多
     */
    private void loadData(final boolean isRefresh) {
        final ChildPlatformRqt rqt = new ChildPlatformRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        // A refresh always asks for page 0; load-more asks for mPageId, which already points past
        // the last page received.
        rqt.setPage(isRefresh ? 0 : mPageId);
        rqt.setPageSize(100);

        new AsyncTaskWithProgressT<ChildPlatformRsp>() {
            @Override
            protected ChildPlatformRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildManageUnArrangeClassActivity.this, rqt,
                        "https://appservice.school.example/kid4/school/class/listChildWithoutClass", ChildPlatformRsp.class);
            }

            @Override
            protected void onPostExecute(ChildPlatformRsp result) {
                super.onPostExecute(result);
                // Skips all view updates once the activity is finishing, since the response can
                // arrive after the user has left.
                if (ChildManageUnArrangeClassActivity.this.isFinishing()) {
                    return;
                }
                // Both indicators stop before the result is checked, so a null or failed response
                // ends the spinner but keeps the list and page index unchanged.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result == null || !result.isSuc()) {
                    return;
                }
                // Trace: a refresh fetches page 0, clears the list and leaves mPageId at 1; the
                // next load-more fetches page 1 and leaves it at 2.
                if (isRefresh) {
                    mPageId = 0;
                    mAdapter.clear();
                }
                mPageId++;
                // A non-empty page keeps load-more on; an empty or missing page turns it off,
                // which is how the end of the list is detected.
                if (result.getData() != null && result.getData().size() > 0) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    for (ChildPlatform platform : result.getData()) {
                        // Every child fetched here is labelled with the "no class" group name
                        // shown for them in the list.
                        platform.setClassName("未分班幼儿");
                    }
                    mAdapter.addAll(result.getData());
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
                // The empty tip depends on the whole list, not on this page, so an empty load-more
                // after earlier pages keeps the list visible.
                if (mAdapter.getData().size() == 0) {
                    txtNoDataTip.setVisibility(View.VISIBLE);
                } else {
                    txtNoDataTip.setVisibility(View.GONE);
                }
            }
        }
                .setContext(null)
                .executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back goes through isCanFinish, so a press in a selection mode first leaves that mode
            // instead of closing the screen.
            case R.id.back:
                if (isCanFinish()) {
                    finish();
                }
                break;
            case R.id.right_btn:
                // Index 0 enters arrange mode and index 1 graduate mode; the two branches differ
                // only in the commit label and the adapter mode.
                final String[] arrTips = {"分班", "毕业"};
                ActionSheetUtil.showFromBottom(this, arrTips, new ActionSheet.ItemClikListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                txtCommit.setText("分班");
                                lyCheckBottom.setVisibility(View.VISIBLE);
                                // Unchecking select-all clears leftover checks through its
                                // listener when it was checked; the count text is reset here as
                                // well, because the listener does not fire if the box was already
                                // unchecked.
                                ckCheckChild.setChecked(false);
                                txtCheckChildCount.setText(String.format("已选择%d名幼儿", 0));
                                // The menu button stays hidden until isCanFinish returns the
                                // adapter to NORMAL.
                                right_btn.setVisibility(View.GONE);
                                mAdapter.setQueryMode(ChildManageUnArrangeClassAdapter.QueryMode.ARRANGE);
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                txtCommit.setText("毕业");
                                lyCheckBottom.setVisibility(View.VISIBLE);
                                ckCheckChild.setChecked(false);
                                txtCheckChildCount.setText(String.format("已选择%d名幼儿", 0));
                                right_btn.setVisibility(View.GONE);
                                mAdapter.setQueryMode(ChildManageUnArrangeClassAdapter.QueryMode.GRADUATE);
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                }, "取消", null);
                break;
            case R.id.txtCommit:
                // Only the checked children are passed on; with none checked a toast is shown and
                // nothing opens. The selector returns the moved children under "model" with
                // RESULT_OK, handled in onActivityResult.
                if (mAdapter.getQueryMode() == ChildManageUnArrangeClassAdapter.QueryMode.ARRANGE) {
                    ArrayList<ChildPlatform> data = new ArrayList<>();
                    for (ChildPlatform e : mAdapter.getData()) {
                        if (e.isCheck()) {
                            data.add(e);
                        }
                    }
                    if (data.size() == 0) {
                        DialogUtil.ToastMsg(this, "您还没有选择待分班的宝宝");
                        return;
                    }
                    Intent intent = new Intent(this, ManageClassSelectorActivity.class);
                    intent.putExtra("model", data);
                    intent.putExtra("opType", ManageClassSelectorActivity.OpType.CHILD_ARRANGE);
                    startActivityForResult(intent, ACTION_CHILD_ARRANGE_CLASS);
                }
                // Collects the checked children the same way; the final list is captured by the
                // confirm dialog and the request task below.
                if (mAdapter.getQueryMode() == ChildManageUnArrangeClassAdapter.QueryMode.GRADUATE) {
                    final ArrayList<ChildPlatform> dataChilds = new ArrayList<>();
                    for (ChildPlatform e : mAdapter.getData()) {
                        if (e.isCheck()) {
                            dataChilds.add(e);
                        }
                    }
                    if (dataChilds.size() == 0) {
                        DialogUtil.ToastMsg(this, "您还没有选择待毕业的宝宝");
                        return;
                    }
                    // Nothing is sent until the teacher confirms.
                    DialogUtil.showDialog_Confirm(ChildManageUnArrangeClassActivity.this, "您确定进行毕业操作吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final ChildAlterStatus rqt = new ChildAlterStatus();
                            rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                            rqt.setStatus(1);
                            // Joins the ids with commas and strips the trailing one, e.g. ids 5
                            // and 7 give "5,7," and then "5,7".
                            StringBuilder sbChildId = new StringBuilder();
                            for (ChildPlatform e : dataChilds) {
                                sbChildId.append(e.getChildIdPlatform()).append(",");
                            }
                            rqt.setChildIdList(StringBLLUtil.removeSuffix(sbChildId.toString(), 1));
                            new AsyncTaskWithProgressT<BaseResponse>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    setMessageText("数据保存中，请等待...");
                                }

                                @Override
                                protected BaseResponse doInBackground(Void... params) {
                                    return HttpCommand.genericMethod(ChildManageUnArrangeClassActivity.this, rqt,
                                            "https://appservice.school.example/kid4/school/class/alterChildStatus", BaseResponse.class);
                                }

                                @Override
                                protected void onPostExecute(BaseResponse result) {
                                    super.onPostExecute(result);
                                    // Same finishing guard as in loadData.
                                    if (ChildManageUnArrangeClassActivity.this.isFinishing()) {
                                        return;
                                    }
                                    // On success the graduated children leave the list and the
                                    // event reports that same count added to the graduated group
                                    // and taken from this class; a failed response changes
                                    // nothing.
                                    if (result != null && result.isSuc()) {
                                        DialogUtil.ToastMsg(ChildManageUnArrangeClassActivity.this, "毕业成功");
                                        removeChild(dataChilds);
                                        ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
                                        msgModel.setMsgId(3622);
                                        msgModel.setClassNameAdd("已毕业幼儿");
                                        msgModel.setCountAdd(dataChilds.size());
                                        msgModel.setClassNameReduce(mModel.getClassName());
                                        msgModel.setCountReduce(dataChilds.size());
                                        EventBus.getDefault().post(msgModel);
                                    }
                                }
                            }.setContext(ChildManageUnArrangeClassActivity.this).setCancelable(false).executeImmediately();
                        }
                    }, null);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isCanFinish()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only in NORMAL mode. In a selection mode it returns false and leaves that mode:
     * at once when the adapter reports no editing, otherwise only after the teacher confirms.
     */
    private boolean isCanFinish() {
        boolean canFinish = false;
        if (mAdapter.getQueryMode() != ChildManageUnArrangeClassAdapter.QueryMode.NORMAL) {
            if (!mAdapter.isEditing()) {
                lyCheckBottom.setVisibility(View.GONE);
                right_btn.setVisibility(View.VISIBLE);
                mAdapter.setQueryMode(ChildManageUnArrangeClassAdapter.QueryMode.NORMAL);
                mAdapter.notifyDataSetChanged();
            } else {
                DialogUtil.showDialog_Confirm(this, "确定要退出批量编辑状态吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lyCheckBottom.setVisibility(View.GONE);
                        right_btn.setVisibility(View.VISIBLE);
                        mAdapter.setQueryMode(ChildManageUnArrangeClassAdapter.QueryMode.NORMAL);
                        mAdapter.notifyDataSetChanged();
                    }
                }, null);
            }
        } else {
            canFinish = true;
        }
        return canFinish;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is used as the adapter position.
        ChildPlatform model = mAdapter.getItem((int) id);
        // In a selection mode a tap toggles the child's check and recounts every checked child,
        // e.g. three checked out of ten shows 3; in NORMAL mode it opens the child's detail
        // screen.
        if (mAdapter.getQueryMode() != ChildManageUnArrangeClassAdapter.QueryMode.NORMAL) {
            model.setCheck(!model.isCheck());
            mAdapter.notifyDataSetChanged();
            int count = 0;
            for (ChildPlatform e : mAdapter.getData()) {
                if (e.isCheck()) {
                    count++;
                }
            }
            txtCheckChildCount.setText(String.format("已选择%d名幼儿", count));
        } else {
            Intent intent = new Intent(this, ChildManageDetailActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("mode", ChildManageDetailActivity.QueryMode.OnSchool_WITHOUT_CLASS);
            startActivityForResult(intent, ACTION_EDIT_CHILD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector hands back the moved children; the class name of the first is taken as the
        // destination for the event, so this branch reads the list as non-empty.
        if (requestCode == ACTION_CHILD_ARRANGE_CLASS && resultCode == Activity.RESULT_OK) {
            ArrayList<ChildPlatform> dataChilds = (ArrayList<ChildPlatform>) data.getSerializableExtra("model");
            removeChild(dataChilds);
            ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
            msgModel.setMsgId(3622);
            msgModel.setClassNameAdd(dataChilds.get(0).getClassName());
            msgModel.setCountAdd(dataChilds.size());
            msgModel.setClassNameReduce(mModel.getClassName());
            msgModel.setCountReduce(dataChilds.size());
            EventBus.getDefault().post(msgModel);
        }
        if (requestCode == ACTION_EDIT_CHILD && resultCode == Activity.RESULT_OK) {
            ChildPlatform model = (ChildPlatform) data.getSerializableExtra("model");
            ChildManageDetailActivity.QueryMode queryMode = (ChildManageDetailActivity.QueryMode) data.getSerializableExtra("mode");
            // A child who left school or now has a class no longer belongs here and is removed;
            // OnValueChange copies the edited fields onto the entry with the same id; any other
            // mode only redraws.
            if (queryMode == ChildManageDetailActivity.QueryMode.OutSchool || queryMode == ChildManageDetailActivity.QueryMode.OnSchool_WITH_CLASS) {
                List<ChildPlatform> dataChilds = new ArrayList<>();
                dataChilds.add(model);
                removeChild(dataChilds);
            } else if (queryMode == ChildManageDetailActivity.QueryMode.OnValueChange) {
                for (ChildPlatform e : mAdapter.getData()) {
                    if (e.getChildIdPlatform() == model.getChildIdPlatform()) {
                        e.setChildName(model.getChildName());
                        e.setGender(model.getGender());
                        e.setBirthday(model.getBirthday());
                        e.setAppUserList(model.getAppUserList());
                        e.setCardNo1(model.getCardNo1());
                        e.setCardNo2(model.getCardNo2());
                        e.setCardNo3(model.getCardNo3());
                        e.setCardNo4(model.getCardNo4());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Keeps each loaded child whose id is not in childData. The drop in size is the number
     * actually removed, e.g. 10 loaded and 3 matched leaves 7 and a decrease of 3; ids in
     * childData that are not loaded do not count.
     */
    private void removeChild(List<ChildPlatform> childData) {
        List<ChildPlatform> dataCurrent = new ArrayList<>();
        for (ChildPlatform e : mAdapter.getData()) {
            boolean isContainer = false;
            for (ChildPlatform em : childData) {
                if (e.getChildIdPlatform() == em.getChildIdPlatform()) {
                    isContainer = true;
                    break;
                }
            }
            if (!isContainer) {
                dataCurrent.add(e);
            }
        }
        refreshTitleDisplay(mAdapter.getData().size() - dataCurrent.size());
        mAdapter.clear();
        mAdapter.addAll(dataCurrent);
        // After removal no selection remains, so select-all and the count text go back to zero.
        ckCheckChild.setChecked(false);
        txtCheckChildCount.setText(String.format("已选择%d名幼儿", 0));
    }

    /**
     * Lowers the title count only when it is above zero, e.g. 12 with a decrease of 3 shows 9; a
     * count of 0 is left unchanged.
     */
    private void refreshTitleDisplay(int decrease) {
        if (mModel.getChildQty() > 0) {
            mModel.setChildQty(mModel.getChildQty() - decrease);
            title.setText(String.format("%s（%d)", mModel.getClassName(), mModel.getChildQty()));
        }
    }
}

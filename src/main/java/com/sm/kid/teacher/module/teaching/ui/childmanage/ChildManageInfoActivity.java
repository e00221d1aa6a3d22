/*
 * Lists the children of one class, which is passed in the "model" extra. The list can be sorted by
 * pinyin name or by semester start date, and the teacher can select children and graduate them as
 * a batch. Pull-to-refresh calls loadData, which fetches the whole class in one request, fills the
 * adapter and re-applies the current sort. In batch mode the check flag on each adapter item is
 * the shared state that the select-all box, row taps and the commit button all read or write.
 * Results from the detail and create screens patch the list in place, and graduating or adding
 * children posts a ChildManageChildAdjust event through EventBus.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.promeg.pinyinhelper.Pinyin;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.QRCodeMakeActivity;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ChildManageInfoAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildAlterStatus;
import com.sm.kid.teacher.module.teaching.entity.ChildManageChildAdjust;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 班级管理-幼儿列表
 */
public class ChildManageInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes that tell the two child screens' results apart in onActivityResult.
     */
    private static final int ACTION_EDIT_CHILD = 241;
    private static final int ACTION_CREATE_CHILD = 242;

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder, so
     * they cannot be private.
     */
    @Bind(R.id.btnSortByName)
    TextView btnSortByName;
    @Bind(R.id.btnSortByTime)
    TextView btnSortByTime;
    @Bind(R.id.lyCheckBottom)
    View lyCheckBottom;
    @Bind(R.id.ckCheckChild)
    CheckBox ckCheckChild;
    @Bind(R.id.txtCheckChildCount)
    TextView txtCheckChildCount;
    @Bind(R.id.txtNoDataTip)
    TextView txtNoDataTip;

    /**
     * Looked up with findViewById in initView rather than bound, so it stays null until initView
     * has run.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;

    private ChildManageInfoAdapter mAdapter;

    /**
     * The class being shown. refreshTitleDisplay overwrites its child count with the current list
     * size.
     */
    private PlatformClass mModel;

    private enum SortType {
        ByName,
        ByJoinTime
    }

    /**
     * Re-applied after every successful load and after each added child, so new items land in the
     * current order.
     */
    private SortType mSortType = SortType.ByName;

    /**
     * Page sent on non-refresh loads. A successful refresh resets it to 0 and then increments it,
     * leaving it at 1.
     */
    private int mPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because bind looks its views up in
        // it.
        setContentView(R.layout.activity_child_manage_info);

        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Puts the layout into the refreshing state when the screen opens. The onRefresh listener
        // set in initView is what calls loadData.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();

        // If the extra is missing, mModel is null and the title lines below throw.
        mModel = (PlatformClass) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);
        // App type 0 shows only the class name at first; loadData adds the count once data
        // arrives. Other types show the model's count straight away, e.g. "Class A (25)".
        if (UserSingleton.getInstance().getAppType() == 0) {
            title.setText(String.format("%s", mModel.getClassName()));
        } else {
            title.setText(String.format("%s (%d)", mModel.getClassName(), mModel.getChildQty()));
        }

        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("...");

        // The adapter starts empty; loadData and onActivityResult change its backing list directly
        // through getData.
        mAdapter = new ChildManageInfoAdapter(this, 0, 0, new ArrayList<ChildPlatform>());
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Select-all sets every item's flag to the box state, so the count text is either all rows
        // or 0. CompoundButton fires this only on a real change, so setChecked(false) on an
        // unchecked box does nothing.
        ckCheckChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (ChildPlatform e : mAdapter.getData()) {
                    e.setCheck(isChecked);
                }

                txtCheckChildCount.setText(String.format("已选择%d名幼儿", (isChecked ? mAdapter.getCount() : 0)));
                mAdapter.notifyDataSetChanged();
            }
        });

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In batch mode a pull is cancelled at once, so the list and its check flags are
                // not replaced in the middle of a selection.
                if (mAdapter.isShowCheckBox()) {
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    loadData(true);
                }
            }
        });
    }

    /**
     * Requests page 0 on refresh with page size Integer.MAX_VALUE, so the whole class arrives in
     * one response.
     */
    private void loadData(final boolean isRefresh) {
        final ChildPlatformRqt rqt = new ChildPlatformRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(mModel.getClassId());
        rqt.setPage(isRefresh ? 0 : mPageId);
        rqt.setPageSize(Integer.MAX_VALUE);

        new AsyncTaskWithProgressT<ChildPlatformRsp>() {

            @Override
            protected ChildPlatformRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildManageInfoActivity.this, rqt, "https://api.example/kid4/school/class/listChildInClass", ChildPlatformRsp.class);
            }

            @Override
            protected void onPostExecute(ChildPlatformRsp result) {
                super.onPostExecute(result);
                // If the activity is finishing, the result is dropped without touching any views.
                if (isFinishing()) {
                    return;
                }
                // Both indicators are stopped whatever the outcome, so a failed or null response
                // still ends the spinner.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // On failure the current list, title and empty tip stay as they were.
                if (result != null && result.isSuc()) {
                    // A refresh clears the adapter before appending, so the response replaces the
                    // list rather than adding to it.
                    if (isRefresh) {
                        mPageId = 0;
                        mAdapter.clear();
                    }

                    mPageId++;
                    // A non-empty response enables load-more and is appended, then sorted. An
                    // empty one disables load-more.
                    if (result.getData() != null && result.getData().size() > 0) {
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                        mAdapter.getData().addAll(result.getData());
                        // setSortType also notifies the adapter and scrolls to the top.
                        setSortType(mSortType);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    // Only app type 0 gets the count written into the title here; other types keep
                    // the count they got from the model.
                    if (UserSingleton.getInstance().getAppType() == 0) {
                        refreshTitleDisplay();
                    }

                    //显示没有记录的标签
                    if (mAdapter.getData().size() == 0) {
                        // Checked against the adapter after the merge, so an empty refresh result
                        // shows the tip.
                        txtNoDataTip.setVisibility(View.VISIBLE);
                    } else {
                        txtNoDataTip.setVisibility(View.GONE);
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * One handler serves the title-bar buttons, the batch commit button and both sort buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back: {
                // Going through isCanFinish means that in batch mode the first press only leaves
                // batch mode.
                if (isCanFinish()) {
                    finish();
                }
                break;
            }
            case R.id.right_btn: {
                // The sheet's item index follows this array: 0 opens the QR code screen, 1 adds a
                // child, 2 starts batch graduation.
                ActionSheetUtil.showFromBottom(this,
                        new String[]{"班级二维码", "添加幼儿", "批量毕业"}, new ActionSheet.ItemClikListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0: {
                                Intent intent = new Intent(ChildManageInfoActivity.this, QRCodeMakeActivity.class);
                                intent.putExtra("model", mModel);
                                startActivity(intent);
                                break;
                            }
                            case 1: {
                                Intent intent = new Intent(ChildManageInfoActivity.this, ChildManageCreateActivity.class);
                                intent.putExtra("model", mModel);
                                // The new child comes back through onActivityResult under
                                // ACTION_CREATE_CHILD.
                                startActivityForResult(intent, ACTION_CREATE_CHILD);
                                break;
                            }
                            case 2: {
                                // Entering batch mode shows the bottom bar and hides the right
                                // button so the sheet cannot be reopened. It also resets the
                                // select-all box and the count text before the adapter shows
                                // checkboxes.
                                lyCheckBottom.setVisibility(View.VISIBLE);
                                ckCheckChild.setChecked(false);
                                txtCheckChildCount.setText(String.format("已选择%d名幼儿", 0));
                                right_btn.setVisibility(View.GONE);
                                mAdapter.setShowCheckBox(true);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, "取消", null);
                break;
            }
            case R.id.txtCommit: {
                // Collects the checked items. The list is final because the dialog and the task
                // below use it later.
                final ArrayList<ChildPlatform> dataChilds = new ArrayList<>();
                for (ChildPlatform e : mAdapter.getData()) {
                    if (e.isCheck()) {
                        dataChilds.add(e);
                    }
                }

                // With nothing selected, only a toast is shown and no request is made.
                if (dataChilds.size() == 0) {
                    DialogUtil.ToastMsg(this, "您还没有选择待毕业的宝宝");
                    return;
                }

                DialogUtil.showDialog_Confirm(this, "您确定进行毕业操作吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ChildAlterStatus rqt = new ChildAlterStatus();
                        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                        rqt.setStatus(1);

                        // Ids are joined with a trailing comma, e.g. ids 5 and 9 build "5,9,",
                        // which is passed to removeSuffix with length 1.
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
                                return HttpCommand.genericMethod(ChildManageInfoActivity.this, rqt, "https://api.example/kid4/school/class/alterChildStatus", BaseResponse.class);
                            }

                            @Override
                            protected void onPostExecute(BaseResponse result) {
                                super.onPostExecute(result);
                                if (isFinishing()) {
                                    return;
                                }
                                // Only a successful response removes the children and posts the
                                // event; on failure the selection stays as it was.
                                if (result != null && result.isSuc()) {
                                    DialogUtil.ToastMsg(ChildManageInfoActivity.this, "毕业成功");
                                    // This removes the graduated children from the list, resets
                                    // the select-all box and updates the title. Batch mode stays
                                    // on.
                                    removeChild(dataChilds);

                                    //通知班级管理页面更新
                                    ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
                                    msgModel.setMsgId(3622);
                                    //被选中的子女数量
                                    msgModel.setClassNameAdd("已毕业幼儿");
                                    msgModel.setCountAdd(dataChilds.size());
                                    //当前子女班级数量
                                    msgModel.setClassNameReduce(mModel.getClassName());
                                    msgModel.setCountReduce(dataChilds.size());
                                    EventBus.getDefault().post(msgModel);
                                }
                            }
                        }.setContext(ChildManageInfoActivity.this).setCancelable(false).executeImmediately();

                    }
                }, null);

                break;
            }
            case R.id.btnSortByTime: {
                setSortType(SortType.ByJoinTime);
                break;
            }
            case R.id.btnSortByName: {
                setSortType(SortType.ByName);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by its id argument rather than by its position.
        final ChildPlatform model = mAdapter.getItem((int) id);
        // In batch mode a tap toggles the flag and then recounts every item, so the text matches
        // the flags even after a select-all. Otherwise the tap opens the detail screen.
        if (mAdapter.isShowCheckBox()) {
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
            intent.putExtra("mode", ChildManageDetailActivity.QueryMode.OnSchool_WITH_CLASS);
            startActivityForResult(intent, ACTION_EDIT_CHILD);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the detail screen's result, the returned mode decides what happens. OutSchool
        // removes the child from this class's list. OnValueChange copies the edited fields onto
        // the item with the same id.
        if (requestCode == ACTION_EDIT_CHILD && resultCode == Activity.RESULT_OK) {
            ChildPlatform model = (ChildPlatform) data.getSerializableExtra("model");
            ChildManageDetailActivity.QueryMode queryMode = (ChildManageDetailActivity.QueryMode) data.getSerializableExtra("mode");
            if (queryMode == ChildManageDetailActivity.QueryMode.OutSchool) {
                List<ChildPlatform> dataChilds = new ArrayList<>();
                dataChilds.add(model);
                removeChild(dataChilds);
            } else if (queryMode == ChildManageDetailActivity.QueryMode.OnValueChange) {
                for (ChildPlatform e : mAdapter.getData()) {
                    // Items are matched by getChildIdPlatform, so every item sharing that id gets
                    // the edited values.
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
        }

        // A created child is appended, the title count is updated, and the list is re-sorted with
        // the current order.
        if (requestCode == ACTION_CREATE_CHILD && resultCode == Activity.RESULT_OK) {
            ChildPlatform model = (ChildPlatform) data.getSerializableExtra("model");
            mAdapter.getData().add(model);

            refreshTitleDisplay();
            setSortType(mSortType);

            //通知班级管理页面更新
            ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
            msgModel.setMsgId(3622);
            msgModel.setClassNameAdd(mModel.getClassName());
            msgModel.setCountAdd(1);
            // Nothing leaves any class when a child is added, so the reduce side is null and 0.
            msgModel.setClassNameReduce(null);
            msgModel.setCountReduce(0);
            EventBus.getDefault().post(msgModel);
        }
    }

    @Override
    public void onBackPressed() {
        if (isCanFinish()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns false whenever batch mode is on, after leaving it (directly, or after a confirm if
     * the adapter reports editing). It returns true only outside batch mode. Both back paths rely
     * on this, so batch mode always swallows one back action.
     */
    private boolean isCanFinish() {
        //返回时判定是否是编辑模式
        if (mAdapter.isShowCheckBox()) {
            if (mAdapter.isEditing()) {
                DialogUtil.showDialog_Confirm(this, "确定要退出批量编辑状态吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lyCheckBottom.setVisibility(View.GONE);
                        right_btn.setVisibility(View.VISIBLE);
                        mAdapter.setShowCheckBox(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }, null);
            } else {
                lyCheckBottom.setVisibility(View.GONE);
                right_btn.setVisibility(View.VISIBLE);
                mAdapter.setShowCheckBox(false);
                mAdapter.notifyDataSetChanged();
            }

            // Even when a confirm dialog is shown, this returns false at once; cancelling the
            // dialog leaves batch mode on.
            return false;
        }

        return true;
    }

    /**
     * 将特定数量的子女数据移除当前列表
     */
    private void removeChild(List<ChildPlatform> childData) {
        // Keeps every item whose id matches none in childData; this is a nested scan, about n×m
        // comparisons.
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

        // The adapter is refilled through clear and addAll rather than by editing getData, so it
        // notifies itself.
        mAdapter.clear();
        mAdapter.addAll(dataCurrent);

        // If the box was checked, this fires its listener, which clears the flags of the remaining
        // items. The text is set here in either case.
        ckCheckChild.setChecked(false);
        txtCheckChildCount.setText(String.format("已选择%d名幼儿", 0));

        refreshTitleDisplay();
    }

    /**
     * 设置排序方式：按照名字或按照入园时间
     */
    private void setSortType(SortType sortType) {
        // The chosen order is saved first so later loads and additions reuse it. The active button
        // is then highlighted.
        mSortType = sortType;

        //排序
        if (mSortType == SortType.ByJoinTime) {
            btnSortByName.setTextColor(getResources().getColor(R.color.gray_normal));
            btnSortByTime.setTextColor(getResources().getColor(R.color.font_color_focus));

            Collections.sort(mAdapter.getData(), new Comparator<ChildPlatform>() {
                @Override
                public int compare(ChildPlatform lhs, ChildPlatform rhs) {
                    // Compares rhs to lhs, so the newest semester start comes first, e.g. starts
                    // 200 and 100 are ordered 200, 100.
                    return new Long(rhs.getSemesterDateStart()).compareTo(new Long(lhs.getSemesterDateStart()));
                }
            });
        } else {
            btnSortByName.setTextColor(getResources().getColor(R.color.font_color_focus));
            btnSortByTime.setTextColor(getResources().getColor(R.color.gray_normal));

            Collections.sort(mAdapter.getData(), new Comparator<ChildPlatform>() {
                @Override
                public int compare(ChildPlatform lhs, ChildPlatform rhs) {
                    // Each name is converted to pinyin with an empty separator and compared with
                    // String.compareTo, giving ascending order by romanized name.
                    String c1 = Pinyin.toPinyin(lhs.getChildName(), "");
                    String c2 = Pinyin.toPinyin(rhs.getChildName(), "");
                    return c1.compareTo(c2);
                }
            });
        }

        mAdapter.notifyDataSetChanged();
        // Every sort, including the one after each load, scrolls the list back to the top.
        listView.setSelection(0);
    }

    /**
     * 刷新班级名称展示
     */
    private void refreshTitleDisplay() {
        // The count is taken from the adapter, so it follows removals, additions and reloads.
        mModel.setChildQty(mAdapter.getCount());
        title.setText(String.format("%s（%d)", mModel.getClassName(), mModel.getChildQty()));
    }
}

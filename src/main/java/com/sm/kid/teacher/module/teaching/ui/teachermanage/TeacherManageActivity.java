package com.sm.kid.teacher.module.teaching.ui.teachermanage;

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
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.TeacherManageAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the people in a class and supports a batch-selection mode for assigning teachers to
 * classes. Back and refresh behave differently while that mode is on.
 */
public class TeacherManageActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Request codes used to route results in onActivityResult.
     */
    private static final int ACTION_DETAIL_TEACHER=241;
    private static final int ACTION_CREATE_TEACHER=242;
    @Bind(R.id.ckCheckChild)
    CheckBox ckCheckChild;
    @Bind(R.id.lyCheckBottom)
    View lyCheckBottom;
    @Bind(R.id.txtCheckChildCount)
    TextView txtCheckChildCount;
    private SwipeToLoadLayout swipeToLoadLayout;
    private int mPageId;
    private ListView listView;
    private TeacherManageAdapter mAdapter;
    private PlatformClass mModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and ButterKnife.bind is called before super.onCreate, because
        // initView, which runs from super.onCreate, uses the bound views.
        setContentView(R.layout.activity_teacher_manage);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        // The class passed in by the caller. It is only forwarded to the add-teacher screen.
        mModel=(PlatformClass)getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);

        title.setText("教师管理");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("...");
        mAdapter=new TeacherManageAdapter(this,0,0,new ArrayList<>());
        listView=(ListView)findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        ckCheckChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (ChildPlatform e:mAdapter.getData()) {
                    e.setCheck(isChecked);
                }
                // Selecting all sets the count to every loaded row. Clearing the box sets it to 0.
                txtCheckChildCount.setText(String.format("已选择%d名教师",isChecked?mAdapter.getCount():0));
                mAdapter.notifyDataSetChanged();
            }
        });
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is blocked in selection mode so the list, and the checks set on it,
                // are not replaced while the user is selecting.
                if (mAdapter.isShowCheckBox()) {
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    loadData(true);
                }
            }
        });
    }
    private void loadData(final boolean isRefresh) {
        ChildPlatformRqt rqt = new ChildPlatformRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        // The class id is fixed here and not taken from mModel or the user.
        rqt.setClassId(235L);
        rqt.setPage(isRefresh ? 0 : mPageId);
        rqt.setPageSize(100);

        new AsyncTaskWithProgressT<ChildPlatformRsp>() {
            @Override
            protected ChildPlatformRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(TeacherManageActivity.this, rqt, "https://api.kindergarten.example/kid4/school/class/listChildInClass", ChildPlatformRsp.class);
            }

            @Override
            protected void onPostExecute(ChildPlatformRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    if (result != null && result.isSuc()) {
                        if (isRefresh) {
                            mPageId = 0;
                            // Cleared only when the refresh succeeds. A failed refresh keeps the
                            // old rows.
                            mAdapter.clear();
                        }
                        // Counts successful pages, including an empty one, which also turns
                        // load-more off.
                        ++mPageId;
                        if (result.getData() != null && result.getData().size() > 0) {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            mAdapter.addAll(result.getData());
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }
                }
            }

        }.setContext(null).executeImmediately();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                if(isCanFinish()){
                    finish();
                }
                break;
            case R.id.right_btn:
                ActionSheetUtil.showFromBottom(this,new String[]{"添加教师","分配教师班级"},new ActionSheet.ItemClikListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0: {
                                Intent intent=new Intent(TeacherManageActivity.this,TeacherManageInfoActivity.class);
                                intent.putExtra("model",mModel);
                                startActivityForResult(intent, ACTION_CREATE_TEACHER);
                            }
                            break;
                            case 1:
                                lyCheckBottom.setVisibility(View.VISIBLE);
                                // Clearing the select-all box fires its listener, which unchecks
                                // every row before the checkboxes are shown.
                                ckCheckChild.setChecked(false);
                                txtCheckChildCount.setText(String.format("已选择%d名教师",0));
                                right_btn.setVisibility(View.GONE);
                                mAdapter.setShowCheckBox(true);
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                },"取消",null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by id rather than by position. The two must match for the adapter
        // in use.
        ChildPlatform model=mAdapter.getItem((int)id);

        // In selection mode a tap toggles the row's check and recounts all checked rows. Outside
        // selection mode a tap opens the detail screen.
        if(mAdapter.isShowCheckBox()){
            model.setCheck(!model.isCheck());
            mAdapter.notifyDataSetChanged();
            int count=0;
            for (ChildPlatform e:mAdapter.getData()) {
                if(e.isCheck()){
                    count++;
                }
            }
            txtCheckChildCount.setText(String.format("已选择%d名教师",count));
        }
        else {
            Intent intent = new Intent(this, TeacherManageDetailActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("mode", ChildManageDetailActivity.QueryMode.OnSchool_WITH_CLASS);
            startActivityForResult(intent, ACTION_DETAIL_TEACHER);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_DETAIL_TEACHER && resultCode == RESULT_OK) {
            // The detail screen returns the updated item plus a mode. OutSchool removes the item;
            // OnValueChange copies the edited fields onto the matching row.
            ChildPlatform model = (ChildPlatform) data.getSerializableExtra("model");
            ChildManageDetailActivity.QueryMode queryMode = (ChildManageDetailActivity.QueryMode)data.getSerializableExtra("mode");
            if (queryMode == ChildManageDetailActivity.QueryMode.OutSchool) {
                List<ChildPlatform> dataChilds=new ArrayList<>();
                dataChilds.add(model);
                removeChild(dataChilds);
            } else if (queryMode == ChildManageDetailActivity.QueryMode.OnValueChange) {
                for (ChildPlatform e:mAdapter.getData()) {
                    // Matching uses ==, so the id getter must return a primitive for this to
                    // compare values.
                    if(e.getChildIdPlatform()==model.getChildIdPlatform()){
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
        if (requestCode == ACTION_CREATE_TEACHER && resultCode == RESULT_OK) {
            // On a canceled or failed add, no result is returned. A successful add appends to the
            // end of the list without reloading.
            ChildPlatform model = (ChildPlatform) data.getSerializableExtra("model");
            mAdapter.add(model);
        }
    }

    @Override
    public void onBackPressed() {
        if(isCanFinish()){
            super.onBackPressed();
        }
    }

    // Leaves batch-selection mode first; only returns true when the screen may actually close.
    private boolean isCanFinish(){
        if(mAdapter.isShowCheckBox()){
            if (!mAdapter.isEditing()){
                lyCheckBottom.setVisibility(View.GONE);
                right_btn.setVisibility(View.VISIBLE);
                mAdapter.setShowCheckBox(false);
                mAdapter.notifyDataSetChanged();
            }
            else {
                DialogUtil.showDialog_Confirm(this, "确定要退出批量编辑状态吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lyCheckBottom.setVisibility(View.GONE);
                        right_btn.setVisibility(View.VISIBLE);
                        mAdapter.setShowCheckBox(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }, null);
            }
            // Returns false whenever selection mode was on, even when it was left without a
            // prompt, so a single back press never closes the screen from that mode.
            return false;
        }
        return true;
    }


    /**
     * Keeps rows whose platform child id is not in childData, then rebuilds the adapter. The
     * select-all box and the count are reset because selections may have been removed.
     */
    private void removeChild(List<ChildPlatform> childData){
        List<ChildPlatform> dataCurrent=new ArrayList<>();
        for (ChildPlatform e:mAdapter.getData()) {
            boolean isContainer=false;
            for (ChildPlatform em:childData) {
                if(e.getChildIdPlatform()==em.getChildIdPlatform()){
                    isContainer=true;
                    break;
                }
            }
            if(!isContainer){
                dataCurrent.add(e);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(dataCurrent);
        ckCheckChild.setChecked(false);
        txtCheckChildCount.setText(String.format("已选择%d名教师", 0));
    }

}

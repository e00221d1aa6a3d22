package com.sm.kid.teacher.module.teaching.ui.childreport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ReportChildApplyAdapter;
import com.sm.kid.teacher.module.teaching.entity.ReportChildApply;
import com.sm.kid.teacher.module.teaching.entity.ReportChildApplyAuditRqt;
import com.sm.kid.teacher.module.teaching.entity.ReportChildApplyRqt;
import com.sm.kid.teacher.module.teaching.entity.ReportChildApplyRsp;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

/**
 * Lists class-join applications for the master's class, page by page, and lets the teacher approve
 * or refuse each one in place.
 */
public class ReportChildApplyActivity extends BaseActivity implements ReportChildApplyAdapter.OnItemClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private int mPageId;
    private RecyclerView recyclerView;
    private ReportChildApplyAdapter mAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which calls initView; initView looks up views
        // that exist only after the layout is inflated.
        setContentView(R.layout.activity_report_child_apply);
        super.onCreate(savedInstanceState);
        // Shows the spinner on open; the refresh listener set in initView then runs the first page
        // load.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);

        title.setText("入班申请消息");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager manager= new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter=new ReportChildApplyAdapter(this,new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                notifyListenter();
                finish();
                break;
           
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }
    private void loadData(final boolean isRefresh) {
        ReportChildApplyRqt rqt = new ReportChildApplyRqt();
        rqt.setClassId(UserSingleton.getInstance().getClassId4Master());
        // A refresh always asks for page 0; load-more asks for mPageId, the count of pages loaded
        // so far.
        rqt.setPage(isRefresh ? 0 : mPageId);
        rqt.setPageSize(20);

        new AsyncTaskWithProgressT<ReportChildApplyRsp>() {
            @Override
            protected ReportChildApplyRsp doInBackground(Void... params) {
                // doInBackground reads rqt from the enclosing method, so rqt must stay effectively
                // final.
                return HttpCommand.genericMethod(ReportChildApplyActivity.this, rqt, "https://api.kindergarten.example/kid4/class/joinListByClass", ReportChildApplyRsp.class);
            }

            @Override
            protected void onPostExecute(ReportChildApplyRsp result) {
                super.onPostExecute(result);
                // The result can arrive after the screen has closed; views are touched only while
                // it is still open.
                if (!isFinishing()) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    if (result != null && result.isSuc()) {
                        if (isRefresh) {
                            // mPageId is reset only when a refresh succeeds, so a failed refresh
                            // leaves the list and the paging position as they were.
                            mPageId = 0;
                            mAdapter.getData().clear();
                        }
                        // Counts every successful page, even an empty one. For example, after a
                        // refresh plus two load-mores it is 3, and the next load-more asks for
                        // page 3.
                        ++mPageId;
                        if (result.getData() != null && result.getData().size() > 0) {
                            // An empty or null page turns load-more off. It is turned back on by
                            // the next non-empty page, such as a later refresh.
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            mAdapter.getData().addAll(result.getData());
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        }.executeImmediately();
    }
    /**
     * Sends the audit decision. The model is updated only after the server accepts it, so a failed
     * call leaves the item unchanged.
     */
    private void responseInvite(final  ReportChildApply model, int rqStatus, String auditDesc){
        ReportChildApplyAuditRqt rqt = new ReportChildApplyAuditRqt();
        rqt.setApplyId(model.getApplyId());
        rqt.setStatus(rqStatus);
        rqt.setAuditDesc(auditDesc);

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ReportChildApplyActivity.this, rqt, "https://api.kindergarten.example/kid4/class/joinAudit", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result !=null && result.isSuc()) {
                        model.setStatus(rqStatus);
                        model.setAuditDesc(auditDesc);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }

    @Override
    public void onItemClick(View view,int position) {


    }

    @Override
    public void onItemPermit(ReportChildApply model) {
        // Status 1 approves the application with no reason. Refusing goes through onItemRefuse,
        // which sends status 2.
        responseInvite(model, 1, null);
    }

    @Override
    public void onItemRefuse(final ReportChildApply model) {
        final EditText txtInputData=new EditText(this);
        // The negative button is labelled confirm and the positive button is labelled cancel. The
        // dialog closes on either button, so a reason that is too long shows a toast and nothing
        // is sent.
        DialogUtil.AlertDialogMsg(this).setTitle("温馨提示").setMessage("您正在进行一个拒绝操作，请输入拒绝理由").setView(txtInputData).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The length limit is checked after trimming, and the trimmed text is also what
                // gets sent. An empty reason is accepted.
                if(txtInputData.getText().toString().trim().length()>20){
                    DialogUtil.ToastMsg(ReportChildApplyActivity.this,"拒绝理由字数不能超过20个字!");
                }else {
                    responseInvite(model, 2, txtInputData.getText().toString().trim());
                }
            }
        }).setPositiveButton("取消", null).create().show();


    }

    @Override
    public void onBackPressed() {
        notifyListenter();
        super.onBackPressed();
    }

    /**
     * Returns a copy of the current list to the caller. When the list is empty no result is set,
     * and the caller receives the default canceled result.
     */
    private void notifyListenter(){
        if(mAdapter.getData().size()>0){
            Intent intent = new Intent();
            intent.putExtra("model", new ArrayList(mAdapter.getData()));
            setResult(RESULT_OK, intent);
        }
    }
}

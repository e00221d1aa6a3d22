/*
 * Shows a pull-to-refresh list of evaluation templates from the server and returns the tapped one
 * to the caller. The "intent" extra picks the template type sent with the request: 225 gives W,
 * 226 gives M, and anything else gives S. A successful load while the page is 0 replaces the
 * adapter's list. A tap puts the item into the "model" extra and finishes with RESULT_OK, and
 * ChildEvaluateMonthActivity reads that extra as new evaluation text.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.adapter.ChildEvaluateTemplateAdapter;
import com.sm.kid.teacher.module.teaching.entity.EvaluateTemplateParam;
import com.sm.kid.teacher.module.teaching.entity.EvaluateTemplateRsp;

import java.util.ArrayList;

/**
 * 儿童评价 评价模版
 */
public class ChildEvaluateTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView ptrView;
    /**
     * Page index sent with each request; a successful load while it is 0 clears the list before
     * the results are added.
     */
    private int pageId = 0;
    private int pageSize = 10;
    private ChildEvaluateTemplateAdapter mAdapter;
    private int mEvaluate; //评价的种类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_child_evaluate_template);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("评价模版");
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemClickListener(this);
        // The adapter starts with an empty list, which loadData fills in place through getData().
        mAdapter = new ChildEvaluateTemplateAdapter(this, 0, 0, new ArrayList<>());
        ptrView.getRefreshableView().setAdapter(mAdapter);
        mEvaluate = getIntent().getIntExtra("intent", 0);
    }

    private void loadData() {
        final EvaluateTemplateParam param = new EvaluateTemplateParam();
        // Age 0 and an empty gender are sent as fixed values with every request.
        param.setAge(0);
        param.setGender("");
        param.setPage(pageId);
        param.setPageSize(pageSize);
        if (mEvaluate == 225) { //周评价
            param.setScoreType("W");
        } else if (mEvaluate == 226) { //月评价
            param.setScoreType("M");
        } else {
            param.setScoreType("S");
        }

        new AsyncTaskWithProgressT<EvaluateTemplateRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluateTemplateRsp doInBackground(Void... params) {
                EvaluateTemplateRsp rsp = HttpCommand.genericMethod(ChildEvaluateTemplateActivity.this,
                        param, "https://api.school.example/kid4/teacher/class/listDescTemplate", EvaluateTemplateRsp.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(EvaluateTemplateRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                // The refresh indicator is stopped whenever the activity is still open, even when
                // the response is null or failed.
                ptrView.onRefreshComplete();
                if (result != null) {
                    if (result.isSuc()) {
                        if (pageId == 0) {
                            mAdapter.getData().clear();
                        }
                        if (result.getData() != null) {
                            // Null data leaves the cleared list empty without a notify call.
                            mAdapter.getData().addAll(result.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pulling up only stops the indicator; no further page is requested.
        ptrView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The adapter item at the row id goes back in the "model" extra, which the caller reads
        // with getStringExtra.
        intent.putExtra("model", mAdapter.getItem((int) id));
        setResult(RESULT_OK, intent);
        finish();
    }
}

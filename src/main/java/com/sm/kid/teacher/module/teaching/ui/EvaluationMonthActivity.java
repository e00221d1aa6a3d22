/*
 * Shows one month evaluation's text. initView takes the ChildScoreUnion passed as "model", titles
 * the page with its month name or creation date, stores its scoreId and adds a header holding an
 * EditText to an otherwise empty pull-to-refresh list. loadData fetches the text for that scoreId
 * when the activity is created and again on every pull.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.EvaluationMonthRsp;
import com.sm.kid.teacher.module.teaching.entity.ScoreIdRqt;

import java.util.Date;

/**
 * 月评价
 */
public class EvaluationMonthActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    private EditText editText;

    private PullToRefreshListView ptrView;
    /**
     * Assigned in initView, which must run before loadData reads it.
     */
    private long scoreId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_month);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText("月评价");

        ChildScoreUnion model = (ChildScoreUnion) getIntent().getSerializableExtra("model");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        // If the month name is empty, the creation date is used instead; getCreatedDate is passed
        // to Date as epoch milliseconds.
        if (!TextUtils.isEmpty(model.getMonthName())) {
            titleTextView.setText(model.getMonthName());
        } else {
            titleTextView.setText("评价时间：" + TimeUtil.dealTime3(new Date(model.getCreatedDate())));
        }
        scoreId = model.getScoreId();

        View header = getLayoutInflater().inflate(R.layout.header_evaluation_month, null);
        ptrView = (PullToRefreshListView) findViewById(R.id.ptr);
        ptrView.initStyle();
        editText = (EditText) header.findViewById(R.id.teacherText);
        ptrView.getRefreshableView().addHeaderView(header);
        // The adapter is empty, so the list shows only the header. The header is added before
        // setAdapter, which older ListView versions require.
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter<Object>(this, 0));

        ptrView.setOnRefreshListener(this);
    }

    private void loadData() {
        ScoreIdRqt scoreIdRqt = new ScoreIdRqt();
        scoreIdRqt.setScoreId(scoreId);
        new AsyncTaskWithProgressT<EvaluationMonthRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluationMonthRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(EvaluationMonthActivity.this, scoreIdRqt, "https://service.example/kid4/teacher/class/getScoreMonth", EvaluationMonthRsp.class);
            }

            @Override
            protected void onPostExecute(EvaluationMonthRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    // The pull indicator is stopped whatever the outcome. On failure the
                    // previously shown text stays.
                    ptrView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        if (result.getData() != null) {
                            // The response data is the evaluation text itself, placed straight
                            // into the header's EditText.
                            editText.setText(result.getData());
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

}

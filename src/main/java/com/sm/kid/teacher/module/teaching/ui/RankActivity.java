/*
 * Shows a pull-to-refresh ranking list with a header row. The list holds ten entries built locally
 * in initView, and a refresh only ends the refresh animation, so the list never changes. The back
 * button closes the screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.view.View;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.adapter.RankListAdapter;
import com.sm.kid.teacher.module.teaching.entity.RankListEntity;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView ptrListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        super.initView();
        back.setText("班级");
        back.setVisibility(View.VISIBLE);

        title.setText("榜单");
        View view = getLayoutInflater().inflate(R.layout.header_rank_listview, null);

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        ptrListView.initStyle();
        // The header is added before setAdapter, which older ListView versions require.
        ptrListView.getRefreshableView().addHeaderView(view);

        List<RankListEntity> list = new ArrayList<RankListEntity>();
        // Entry i gets rank i+1, credit i*10 and name "item"+i; for i = 3 that is rank 4, credit
        // 30, "item3".
        for (int i = 0; i < 10; i++) {
            RankListEntity entity = new RankListEntity();
            entity.setRank(i + 1);
            entity.setCredit(i * 10);
            entity.setNickName("item" + i);
            list.add(entity);
        }
        ptrListView.getRefreshableView().setAdapter(new RankListAdapter(this, 0, list));
        ptrListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ends the refresh right away; no data is reloaded.
        ptrListView.onRefreshComplete();
    }
}

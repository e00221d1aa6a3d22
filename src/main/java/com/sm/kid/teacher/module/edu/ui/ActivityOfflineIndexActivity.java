/*
 * Lists offline activities in pages of 20 inside a SwipeToLoadLayout: pull-to-refresh reloads from
 * the first page and load-more appends the next. initView builds the adapter before loadData uses
 * it, and loadData keeps mPage as the page number for the next load-more. Tapping an item opens
 * ActivityOfflineDetailActivity with the item's activity id as resId; both search buttons open
 * SearchIndexActivity.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequestWithPage;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.ActivityOfflineIndexAdapter;
import com.sm.kid.teacher.module.edu.entity.ActivityOffline;
import com.sm.kid.teacher.module.edu.entity.ActivityOfflineIndexRsp;
import com.sm.kid.teacher.module.edu.view.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfflineIndexActivity extends BaseActivity {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private ActivityOfflineIndexAdapter mAdapter;
    /**
     * Page number sent by the next load-more; a refresh always asks for page 0.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_index);
        super.onCreate(savedInstanceState);
        initRefreshView();
        // Relies on mAdapter from initView, since loadData checks its item count.
        loadData(true);
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        // 刷新时的回调方法
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                loadData(true);
            }
        });
        // 加载更多的回调方法
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                loadData(false);
            }
        });

        // Load-more starts enabled. loadData turns it off once a page comes back empty and on
        // again when a page has items.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }


    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("全部活动");
        rightImgMenu.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter owns the list that loadData clears and appends to through getData.
        mAdapter = new ActivityOfflineIndexAdapter(this, new ArrayList<ActivityOffline>());
        mAdapter.setOnItemClickListener(new ActivityOfflineIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes straight into the adapter's list, so it matches the row the
                // adapter shows.
                ActivityOffline model = mAdapter.getData().get(position);
                Intent intent = new Intent(ActivityOfflineIndexActivity.this, ActivityOfflineDetailActivity.class);
                intent.putExtra("resId", model.getActivityId());
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_ll:
                startActivity(new Intent(this,SearchIndexActivity.class));
                break;
            case R.id.rightImgMenu:
                startActivity(new Intent(this, SearchIndexActivity.class));
                break;
        }
    }

    private void loadData(final boolean isRefresh) {
        // The full-screen loading animation appears only when refreshing an empty list; later
        // refreshes show just the swipe indicator.
        if (isRefresh && mAdapter.getItemCount() == 0) {
            showAnimLoading();// 初始化显示动画
        }
        final BaseRequestWithPage rqt = new BaseRequestWithPage();
        rqt.setPage(isRefresh ? 0 : mPage);// 设置查询第一页或当前页
        rqt.setPageSize(20);
        new AsyncTaskWithProgressT<ActivityOfflineIndexRsp>() {
            @Override
            protected ActivityOfflineIndexRsp doInBackground(Void... params) {
                // A null context is passed here and to setContext below.
                return HttpCommand.genericMethod(null, rqt, APIConstan4RestFULL.getActivityIndex(), ActivityOfflineIndexRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(ActivityOfflineIndexRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;// 判断Activity是否存在
                }
                // Both indicators are reset on every result, whichever gesture started the
                // request.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result != null && result.isSuc()) {
                    if (isRefresh) {
                        // Trace: a refresh asks for page 0, then mPage is set to 1 and incremented
                        // to 2. The next load-more therefore asks for page 2 and leaves mPage at
                        // 3.
                        mPage = 1;
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Incremented even when the page comes back empty; in that case load-more is
                    // disabled anyway.
                    mPage++;
                    List<ActivityOffline> listCourse = result.getData().getList();
                    if (listCourse != null && listCourse.size() > 0) {
                        mAdapter.getData().addAll(listCourse);
                        mAdapter.notifyDataSetChanged();
                        if (!isRefresh) {
                            //刷新时不自动向下滚动一点
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    // A successful call that leaves the list empty shows an empty-data message in
                    // place of the list.
                    if (mAdapter.getItemCount() == 0) {
                        showAnimFailure("暂无数据...");
                    } else {
                        dismissAnimStatus();
                    }
                }
                // A failed request shows the network message only when nothing is listed;
                // otherwise the existing rows stay visible.
                if ((result == null || !result.isSuc()) && mAdapter.getData().size() == 0) {
                    showAnimFailure("当前网络状态不佳");
                }
            }
        }.setContext(null).executeImmediately();
    }

}

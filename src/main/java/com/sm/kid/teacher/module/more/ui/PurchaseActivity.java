/*
 * Shows a paged list of orders fetched from the order endpoint, with pull-to-refresh and
 * load-more, and opens the course detail screen for a tapped order. onCreate wires the swipe
 * layout and then starts the first load. Both swipe listeners feed loadData, which fetches one
 * page of 20 in the background and then, on the main thread, either replaces or appends to the
 * adapter's list. mPage holds the next page to request and only moves after a successful response,
 * so a failed load-more retries the same page. Load-more stays switched off until a page comes
 * back non-empty.
 */
package com.sm.kid.teacher.module.more.ui;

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
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.LearnRecordAdapter;
import com.sm.kid.teacher.module.edu.adapter.MineOrderAdapter;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.OrderRqt;
import com.sm.kid.teacher.module.edu.entity.OrderRsp;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录
 */
public class PurchaseActivity extends BaseActivity {

    private MineOrderAdapter mAdapter;
    private RecyclerView recyclerView;

    /**
     * Next page index for load-more; it stays 0 until the first successful refresh sets it to 1.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_purchase);
        super.onCreate(savedInstanceState);
        initRefreshView();
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("我的订单");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts empty. loadData changes this same list in place through getData() and then
        // notifies the adapter.
        mAdapter = new MineOrderAdapter(this, new ArrayList<OrderRsp.DataBean.Order>());
        mAdapter.setOnItemClickListener(new LearnRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderRsp.DataBean.Order model = mAdapter.getData().get(position);
                Course mModel = new Course();
                mModel.setCourseId(model.getCourseId());
                mModel.setType(model.getCourseType());

                Intent intent = new Intent(PurchaseActivity.this, CourseVideoDetailActivity.class);
                // The detail screen receives only the course id, under the "resId" extra.
                intent.putExtra("resId", mModel.getCourseId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Must run before loadData, because the response handler stops this layout's indicators and
     * toggles its load-more flag.
     */
    private void initRefreshView() {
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
        // Disabled until a load returns at least one order, so an empty or failed first page
        // offers no load-more gesture.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    private void loadData(boolean isRefresh) {
        final OrderRqt rqt = new OrderRqt();
        // A refresh always asks for page 0 and a load-more asks for mPage. For example, after one
        // refresh and one load-more the next request is for page 2.
        rqt.setPage(isRefresh ? 0 : mPage);
        rqt.setPageSize(20);
        // The full-screen loading animation only appears for a refresh on an empty list; otherwise
        // the swipe layout's own indicator is the only feedback.
        if (isRefresh && mAdapter.getItemCount() == 0) {
            showAnimLoading();
        }
        new AsyncTaskWithProgressT<OrderRsp>() {

            @Override
            protected OrderRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(PurchaseActivity.this, rqt, APIConstan4RestFULL.getOrder(), OrderRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(OrderRsp result) {
                super.onPostExecute(result);
                // All view work is skipped if the activity is finishing by the time the response
                // arrives.
                if (!isFinishing()) {
                    // Both indicators are stopped whatever the outcome, since either gesture may
                    // have started this load.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    if (result != null && result.isSuc()) {
                        // A refresh replaces the list and resets paging: page 0 was just loaded,
                        // so the next load-more asks for page 1.
                        if (isRefresh) {
                            mPage = 1;
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mPage++;
                        }
                        List<OrderRsp.DataBean.Order> listOrder = result.getData().getList();
                        if (listOrder != null && listOrder.size() > 0) {
                            mAdapter.getData().addAll(listOrder);
                            mAdapter.notifyDataSetChanged();

                            if (!isRefresh) { //加载更多滚动一部分
                                // After new rows are appended, this waits 300 ms and then scrolls
                                // 30 dp over 300 ms, bringing part of the new page into view.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        recyclerView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                    }
                                }, 300);
                            }
                            // Load-more stays on only while pages keep returning orders; an empty
                            // page switches it off.
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        // This is checked after merging. A successful refresh with no orders shows
                        // the empty message, while an empty load-more keeps the existing rows.
                        if (mAdapter.getItemCount() == 0) {
                            showAnimFailure("暂无数据");
                        } else {
                            dismissAnimStatus();
                        }
                    }
                    // A failed or missing response shows the network message only when nothing is
                    // displayed. With rows already loaded, the old data stays visible and mPage is
                    // unchanged.
                    if ((result==null||!result.isSuc())&&mAdapter.getData().size()==0) {
                        showAnimFailure("当前网络状态不佳");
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
                finish();
                break;
        }
    }
}

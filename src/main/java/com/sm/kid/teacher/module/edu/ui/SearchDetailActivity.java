/*
 * Lists the search hits for one keyword in a swipe list. onCreate reads the keyword and starts the
 * first load, pull-to-refresh reloads page 0, and load-more asks for the next page. loadData sends
 * a GET on a background task and, on success, replaces or appends rows in the adapter's own list,
 * which the row click also indexes. mPage is the only paging state, and it moves only on a
 * successful reply.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.SearchDetailAdapter;
import com.sm.kid.teacher.module.edu.entity.SearchDetailRqt;
import com.sm.kid.teacher.module.edu.entity.SearchDetailRsp;
import com.sm.kid.teacher.module.edu.view.MyDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：按关键词 keyword 分页（每页 20 条）列出视频、音频、活动和文章，点一条打开对应的详情。
 */
public class SearchDetailActivity extends BaseActivity {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private SearchDetailAdapter mAdapter;
    private String keyword;
    /**
     * 下一次加载更多要取的页，页从 0 开始
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads both the layout's views and keyword, so they are set first; loadData
        // comes last because it needs the adapter that initView creates.
        setContentView(R.layout.activity_search_detail);
        // EduFragment passes the hot word as the CharSequence its TextView shows
        CharSequence word = getIntent().getCharSequenceExtra("keyword");
        // A missing extra becomes "", so neither the title nor the request ever gets null.
        keyword = word == null ? "" : word.toString();
        super.onCreate(savedInstanceState);
        initRefreshView();
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText(keyword);
        mAdapter = new SearchDetailAdapter(this, new ArrayList<SearchDetailRsp.SearchDetail.ListBean>());
        mAdapter.setOnItemClickListener(new SearchDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDetail(mAdapter.getList().get(position));
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        recyclerView.setAdapter(mAdapter);
    }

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
        // Load-more starts switched on. loadData turns it off after an empty page and back on
        // after a non-empty one.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    /**
     * The result's resType picks the detail screen, as the adapter picks the row layout.
     */
    private void openDetail(SearchDetailRsp.SearchDetail.ListBean model) {
        Class<?> target;
        if ("video".equals(model.getResType())) {
            target = CourseVideoDetailActivity.class;
        } else if ("voice".equals(model.getResType())) {
            target = CourseAudioDetailActivity.class;
        } else if ("activity".equals(model.getResType())) {
            target = ActivityOfflineDetailActivity.class;
        } else {
            target = ArticleDetailActivity.class;
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("resId", model.getResId());
        startActivity(intent);
    }

    private void loadData(final boolean isRefresh) {
        // The full-screen loader shows only for a refresh while no rows are shown yet; a refresh
        // over existing rows shows no loader.
        if (isRefresh && mAdapter.getItemCount() == 0) {
            showAnimLoading();
        }
        final SearchDetailRqt rqt = new SearchDetailRqt();
        rqt.setKeyword(keyword);
        // A refresh always asks for page 0 and load-more asks for mPage. Example: after a
        // successful refresh mPage is 1, so the next load-more requests page 1 and, if it
        // succeeds, leaves mPage at 2.
        rqt.setPage(isRefresh ? 0 : mPage);
        rqt.setPageSize(20);
        new AsyncTaskWithProgressT<SearchDetailRsp>() {
            @Override
            protected SearchDetailRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(null, rqt, APIConstan4RestFULL.getThroughKeyWord(),
                        SearchDetailRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(SearchDetailRsp result) {
                super.onPostExecute(result);
                // All view work is skipped once the activity is finishing, since the reply may
                // arrive after the user has left.
                if (isFinishing()) {
                    return;
                }
                // Both indicators stop on every reply, success or not, so a failed load does not
                // leave a spinner running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result != null && result.isSuc()) {
                    // The list is cleared only after the refresh has succeeded, so a failed
                    // refresh keeps the old rows.
                    if (isRefresh) {
                        mPage = 0;
                        mAdapter.getList().clear();
                    }
                    // mPage advances even when the page came back empty. It stays put on failure,
                    // so a retried load-more asks for the same page.
                    mPage++;
                    List<SearchDetailRsp.SearchDetail.ListBean> list =
                            result.getData() == null ? null : result.getData().getList();
                    // A short page (fewer than 20 rows) still keeps load-more on; only a later
                    // empty page turns it off.
                    if (list != null && list.size() > 0) {
                        mAdapter.getList().addAll(list);
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getItemCount() == 0) {
                        showAnimFailure("没有找到相关内容");
                    } else {
                        dismissAnimStatus();
                    }
                }
                // A failure shows the network message only when nothing is on screen; if rows are
                // present they stay and no message shows.
                if ((result == null || !result.isSuc()) && mAdapter.getItemCount() == 0) {
                    showAnimFailure("当前网络状态不佳");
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

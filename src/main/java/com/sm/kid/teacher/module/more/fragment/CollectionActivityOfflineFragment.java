/*
 * Lists the user's saved offline activities in a RecyclerView inside a SwipeToLoadLayout, ten per
 * page. onCreateView inflates the layout and wires the adapter through initView. onActivityCreated
 * then hooks the pull-to-refresh and load-more listeners and starts the first load, so
 * swipeToLoadLayout exists before any result arrives. A pull-down reloads page 0, load-more asks
 * for mPage, and each successful response is copied into ActivityOffline items that are appended
 * to the adapter's list. Tapping an item opens its detail screen; a long press asks for
 * confirmation and sends a DELETE, dropping the item once the server reports success.
 */
package com.sm.kid.teacher.module.more.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseRequestWithPage;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.edu.adapter.CollectionActivityOfflineAdapter;
import com.sm.kid.teacher.module.edu.entity.ActivityOffline;
import com.sm.kid.teacher.module.edu.entity.ActivityOfflineCollectIndexRsp;
import com.sm.kid.teacher.module.edu.entity.ActivityOfflineCollectRqt;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivityOfflineFragment extends BaseFragment {

    private CollectionActivityOfflineAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    /**
     * Next page for load-more. A successful refresh loads page 0 and sets this to 1, and each
     * successful load-more adds 1, even if its page was empty. For example, after refresh then one
     * load-more the next request asks for page 2.
     */
    private int mPage = 0;

    private View mView;

    /**
     * Returns a new fragment on every call, with no arguments set.
     */
    public static CollectionActivityOfflineFragment getInstance() {

        CollectionActivityOfflineFragment fragment = new CollectionActivityOfflineFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_collection_course, null);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadData, because onPostExecute calls setRefreshing and setLoadingMore
        // on swipeToLoadLayout.
        initRefreshView();
        // The adapter is still empty here, so this first load also shows the loading status.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the status views declared in BaseFragment to views in this layout.
        lyStatusLoading = mView.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView) mView.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = mView.findViewById(R.id.imgStatusBlank);         //空缺页
        imgStatusLoading = mView.findViewById(R.id.imgStatusLoading);       //加载页

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts with an empty list; later loads clear it, add to it and remove from it in place
        // through getData.
        mAdapter = new CollectionActivityOfflineAdapter(getContext(), new ArrayList<ActivityOffline>());
        mAdapter.setOnItemClickListener(new CollectionActivityOfflineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes the adapter's own list, so the list and the shown
                // rows must stay in step.
                ActivityOffline model = mAdapter.getData().get(position);
                Intent intent = new Intent(CollectionActivityOfflineFragment.this.getContext(), ActivityOfflineDetailActivity.class);
                intent.putExtra("resId", model.getActivityId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                final ActivityOffline model = mAdapter.getData().get(position);
                // The activity title goes into the confirmation prompt. Only the confirm button is
                // given a listener, which calls removeCourse.
                String strTip = String.format("'%s'需要移除吗？", model.getTitle());
                DialogUtil.showDialog_Confirm(getContext(), strTip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeCourse(model);
                    }
                }, null);
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * 线下活动-删除收藏的活动
     */
    private void removeCourse(final ActivityOffline model) {
        ActivityOfflineCollectRqt rqt = new ActivityOfflineCollectRqt();
        // Only the activity id identifies what to remove; it is sent with the DELETE method.
        rqt.setActivityId(model.getActivityId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                String url = APIConstan4RestFULL.deleteCourseActivity();
                return HttpCommand.genericMethod(CollectionActivityOfflineFragment.this.getContext(), rqt, url, BaseResponse.class, HttpExcutor.MethodType.DELETE);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // The fragment may have been detached while the request ran; getContext and the
                // adapter are not touched then.
                if (!isAdded())
                    return;
                // The same model instance is removed from the list. On a null or failed result
                // nothing changes and no message is shown.
                if (result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(getContext(), "课程移除成功!");
                    mAdapter.getData().remove(model);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.setContext(getContext()).setFragment(this).executeImmediately();
    }

    /**
     * 初始化下拉控件
     */
    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        // A pull-down always reloads from page 0 and replaces the list.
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
        // Load-more starts enabled; each result turns it back on or off below.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    /**
     * 线下活动-我的收藏列表
     */
    private void loadData(boolean isRefresh) {
        // The full-screen loading status is shown only when the list is empty, so refreshing a
        // filled list keeps its rows visible.
        if (isRefresh && mAdapter.getItemCount() == 0) {
            this.setLoadingStatus(LoadingStatus.Loading);
        }

        BaseRequestWithPage rqt = new BaseRequestWithPage();
        // A refresh always asks for page 0; load-more asks for the stored page, such as 1 right
        // after a refresh.
        rqt.setPage(isRefresh ? 0 : mPage);
        rqt.setPageSize(10);

        new AsyncTaskWithProgressT<ActivityOfflineCollectIndexRsp>() {
            @Override
            protected ActivityOfflineCollectIndexRsp doInBackground(Void... params) {
                String url = APIConstan4RestFULL.getActivityCollect();
                return HttpCommand.genericMethod(CollectionActivityOfflineFragment.this.getContext(), rqt, url, ActivityOfflineCollectIndexRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(ActivityOfflineCollectIndexRsp result) {
                super.onPostExecute(result);
                // A result that arrives after the fragment is detached is dropped, and no view or
                // field is updated.
                if (!isAdded()) {
                    return;
                }
                // Both spinners stop whatever the outcome.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result != null && result.isSuc()) {
                    // Clearing here, only after success, means a failed refresh keeps the old
                    // rows.
                    if (isRefresh) {          //下拉刷新
                        mPage=1;
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    } else {                  //加载下一页
                        mPage++;
                    }
                    List<ActivityOffline> listActivity = new ArrayList<ActivityOffline>();
                    // When data is null the page is empty, which turns load-more off below.
                    if(result.getData() != null){
                        for (ActivityOfflineCollectIndexRsp.DataBean.ListBean e : result.getData().getList()) {
                            ActivityOffline model = new ActivityOffline();
                            model.setActivityId(e.getActivityId());
                            model.setTitle(e.getTitle());
                            model.setStartTimeString(e.getStartTimeString());
                            model.setStartTime(e.getStartTime());
                            model.setApplyTimeString(e.getApplyTimeString());
                            model.setCoverImg(e.getCoverImg());
                            model.setPrice(e.getPrice());
                            model.setApplyStatus(e.getApplyStatus());
                            model.setActivityStatus(e.getActivityStatus());
                            listActivity.add(model);
                        }
                    }

                    // A page with items keeps load-more on; an empty page turns it off until a
                    // later page has items again.
                    if (listActivity != null && listActivity.size() > 0) {
                        mAdapter.getData().addAll(listActivity);
                        mAdapter.notifyDataSetChanged();
                        if (!isRefresh) {
                            // After a load-more, waits 300 ms and then scrolls 30 dp over 300 ms
                            // so part of the appended rows comes into view.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(DensityUtil.dip2px(30),300);
                                }
                            },300);
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    // After any success the status is blank if the list is still empty, such as a
                    // refresh returning nothing, and OK otherwise.
                    if (mAdapter.getItemCount() == 0) {
                        setLoadingStatus(LoadingStatus.LoadingBlank);
                    } else {
                        setLoadingStatus(LoadingStatus.LoadingOK);
                    }
                } else {
                    // On failure mPage is not changed, so the next load-more asks for the same
                    // page again. The failure status replaces the list only when there is nothing
                    // to show.
                    if (mAdapter.getItemCount() == 0) {
                        setLoadingStatus(LoadingStatus.LoadingFailure);
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

}

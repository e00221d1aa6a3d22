/*
 * Shows the signed-in user's learning records as a paged list with pull-to-refresh and load-more,
 * where each page is fetched by a GET request built from the user id and a page index. The list
 * the adapter holds is changed in place: a refresh clears it, a load more appends to it, and a
 * removal deletes one row, each followed by notifyDataSetChanged. mPage links successive loadData
 * calls. Tapping a row opens a detail screen chosen by the resource type. A long press asks for
 * confirmation, then posts a removal request and drops the row only if the server reports success.
 */
package com.sm.kid.teacher.module.more.ui;

import android.content.DialogInterface;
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
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.adapter.LearnRecordAdapter;
import com.sm.kid.teacher.module.edu.entity.CourseWatchingRqt;
import com.sm.kid.teacher.module.edu.entity.LearnRecordRqt;
import com.sm.kid.teacher.module.edu.entity.LearnRecordRsp;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseAudioDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 学习记录
 *
 */
public class LearnRecordActivity extends BaseActivity {

    /**
     * Its refreshing and loading-more indicators are both cleared when any load finishes, whatever
     * the outcome.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;


    private LearnRecordAdapter mAdapter;
    /**
     * The page index the next load more asks for: 0 until the first successful refresh sets it to
     * 1, then raised by one after each successful load more.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and initRefreshView and loadData run
        // after it because they use views and mAdapter that initView creates.
        setContentView(R.layout.activity_learn_record);
        super.onCreate(savedInstanceState);

        initRefreshView();
        // This first load is a refresh, so it asks for page 0 and shows the loading animation
        // because the list is still empty.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("学习记录");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; later loads and removals mutate the list that
        // getData returns.
        mAdapter = new LearnRecordAdapter(this, new ArrayList<LearnRecordRsp.DataBean.ListBean>());
        mAdapter.setOnItemClickListener(new LearnRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's list directly, so it must still match the rows on
                // screen.
                LearnRecordRsp.DataBean.ListBean.ResourseBean model = mAdapter.getData().get(position).getResourse();
                // Types other than video, voice and activity, including a null type, open
                // ArticleDetailActivity; all four branches pass only resId.
                if("video".equals(model.getType())){
                    Intent intent = new Intent(LearnRecordActivity.this,CourseVideoDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    startActivity(intent);
                }else if("voice".equals(model.getType())){
                    Intent intent = new Intent(LearnRecordActivity.this, CourseAudioDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    startActivity(intent);
                }else if("activity".equals(model.getType())){
                    Intent intent = new Intent(LearnRecordActivity.this, ActivityOfflineDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(LearnRecordActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                final LearnRecordRsp.DataBean.ListBean bean = mAdapter.getData().get(position);
                // The confirmation text quotes the resource title.
                String strTip = String.format("'%s'需要移除吗？",bean.getResourse().getTitle());
                DialogUtil.showDialog_Confirm(LearnRecordActivity.this,strTip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The removal runs only on confirm; passing null for the second listener
                        // means cancel just closes the dialog.
                        removeWatchingStatus(bean);
                    }
                },null);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends the resource id with type 1 as a POST, and drops the row only after a successful
     * reply; a failed or null reply leaves the list as it was and shows nothing.
     */
    private void removeWatchingStatus(final LearnRecordRsp.DataBean.ListBean model) {
        final CourseWatchingRqt rqt = new CourseWatchingRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setType(1);
        rqt.setResId(model.getResourse().getResId());
        new AsyncTaskWithProgressT<BaseResponse>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(null, rqt,
                        APIConstan4RestFULL.putWatchingChange(),
                        BaseResponse.class,
                        HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null && result.isSuc()){
                        // List.remove(Object) matches by equals, so if a refresh has replaced the
                        // rows in the meantime, this bean may no longer be in the list and nothing
                        // is removed.
                        mAdapter.getData().remove(model);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.setContext(null).executeImmediately();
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

        // Load more stays off until a load returns a non-empty page.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }


    /**
     * A refresh asks for page 0 and load more for mPage, 10 rows each; the built rqt is not what
     * gets sent.
     */
    private void loadData(final boolean isRefresh){

        LearnRecordRqt rqt = new LearnRecordRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setModuleId(0L);
        rqt.setPage(0L);
        rqt.setPageSize(10L);

        // The full-screen loading animation appears only for a refresh of an empty list; a
        // pull-to-refresh over existing rows relies on the swipe indicator.
        if(isRefresh){
            if(mAdapter.getItemCount() == 0){
                showAnimLoading();
            }
        }

        new AsyncTaskWithProgressT<LearnRecordRsp>() {

            @Override
            protected LearnRecordRsp doInBackground(Void... params) {
                // Page choice: a refresh asks for 0; otherwise mPage. For example, after a refresh
                // sets mPage to 1, a load more asks for page 1 and on success moves mPage to 2. A
                // failed load more leaves mPage unchanged, so the retry asks for the same page.
                return HttpCommand.genericMethod(LearnRecordActivity.this, new BaseRequest(),
                        APIConstan4RestFULL.getLearnRecord(0L, InnerUserSingleton.getInstance().getUserId(),isRefresh ? 0 : mPage,10),
                        LearnRecordRsp.class,
                        HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(LearnRecordRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {

                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);

                    if (result != null && result.isSuc()) {

                        List<LearnRecordRsp.DataBean.ListBean> listCourse = result.getData().getList();
                        // A refresh replaces the list and the next load more asks for page 1; a
                        // load more appends the next page.
                        if (isRefresh) {
                            mPage = 1;
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // mPage advances on any successful load more, even one that returns no
                            // rows; in that case load more is then switched off.
                            mPage++;
                        }

                        if (listCourse != null && listCourse.size() > 0) {

                            mAdapter.getData().addAll(listCourse);
                            mAdapter.notifyDataSetChanged();
                            if(!isRefresh){

                                // After the new rows are appended, waits 300 ms and then scrolls
                                // 30 dp over 300 ms, bringing the first of them into view.
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        recyclerView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                    }
                                }, 300);
                            }
                            // A non-empty page turns load more on and an empty one turns it off,
                            // so an empty page ends paging until the next refresh.
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        // A successful refresh that returns no rows has already cleared the list,
                        // so the empty-state message is shown.
                        if(mAdapter.getItemCount() == 0){
                            showAnimFailure("暂无数据");
                        }else{
                            dismissAnimStatus();
                        }
                    }

                    // A null or unsuccessful result means the request failed; the bad-network state
                    // shows only when nothing is on screen, so existing rows stay visible.
                    if((result == null || !result.isSuc()) && mAdapter.getData().size() == 0){
                        showAnimFailure("当前网络状态不佳");
                    }

                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            // Back just finishes the activity; no load or removal task is cancelled.
            finish();
        }
    }
}

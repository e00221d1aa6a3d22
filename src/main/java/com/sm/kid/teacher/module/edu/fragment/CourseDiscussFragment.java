/*
 * Shows a paged list of comments for one resource in a pull-to-refresh RecyclerView. setResId
 * stores the resource id and fetches right away. Pull-to-refresh sets the page back to 1 and
 * load-more raises it; both go through loadData, which requests 20 comments on a background task
 * and merges the reply into the adapter's list. Page 1 replaces the list and later pages append to
 * it, while updateComment puts a new comment at the top. The "no result" label is kept in a static
 * field so the static setDissmissNoResult can hide it without an instance.
 */
package com.sm.kid.teacher.module.edu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.edu.adapter.OnlinePLAdapter;
import com.sm.kid.teacher.module.edu.entity.CommentRqt;
import com.sm.kid.teacher.module.edu.entity.CommentRsp;
import com.sm.kid.teacher.module.edu.entity.CourseComment;

import java.util.ArrayList;
import java.util.List;

public class CourseDiscussFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private View view;
    /**
     * Page index starting at 1; a response for page 1 clears the list before its rows are added.
     */
    private int mPage = 1;
    private long resId;
    private SwipeToLoadLayout swipeToLoadLayout;
    private OnlinePLAdapter onlinePLAdapter;
    /**
     * Static, so all instances share it; each initUI overwrites it, so it points at the label of
     * the most recently created view.
     */
    private static TextView textNoResult;
    private RecyclerView recyclerView;

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        // loadData's result handler uses the adapter, list and label made in initUI, so
        // onCreateView must have run before the response comes back.
        this.resId = resId;
        // Fetches with the current mPage, which is not reset here; if load-more had already
        // reached page 3, the new resource is fetched from page 3.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_discuss, container, false);
        initUI();
        return view;
    }


    private void loadData() {
        final CommentRqt rqt = new CommentRqt();
        rqt.setResId(resId);
        rqt.setPage(mPage);
        // Matches the page size of 20 built into the request URL below.
        rqt.setPageSize(20);
        new AsyncTaskWithProgressT<CommentRsp>() {
            @Override
            protected CommentRsp doInBackground(Void... params) {
                // resId and mPage are read from the fields when the background work runs, so the
                // URL uses their values at that time.
                return HttpCommand.genericMethod(getActivity(), rqt,
                        APIConstan4RestFULL.getCourseCommentList(resId, mPage, 20),
                        CommentRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(CommentRsp result) {
                super.onPostExecute(result);

                // The fragment may have been detached while the request ran; without this guard
                // the view updates below would act on a fragment that is no longer added.
                if (!isAdded())
                    return;

                if (result != null && result.isSuc()) {
                    if (mPage == 1) {
                        onlinePLAdapter.getData().clear();
                    }
                    List<CourseComment> commentList = result.getData().getRecordList();

                    // The label shows only when the first page comes back empty; an empty later
                    // page hides it, because earlier pages are still listed.
                    if (mPage <= 1 && (commentList == null || commentList.size() <= 0)) {
                        textNoResult.setVisibility(View.VISIBLE);
                    } else {
                        textNoResult.setVisibility(View.GONE);
                    }

                    if (commentList != null && commentList.size() > 0) {
                        onlinePLAdapter.getData().addAll(commentList);
                        onlinePLAdapter.notifyDataSetChanged();
                        // After a non-empty page, waits 300 ms for the new rows to lay out, then
                        // scrolls the list 30 dp over 300 ms.
                        if (mPage != 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }


                    }
                }
                // stop the refresh / load-more indicators after a delay
                swipeToLoadLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reached after a success or a failure (but not when detached), so both
                        // indicators clear, though only 3 s after the response.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }, 3000);
            }
        }.setFragment(this).executeImmediately();
    }

    /**
     * Inserts at index 0 without a server call; does nothing before initUI has created the
     * adapter, or when given null.
     */
    public void updateComment(CourseComment curseComment) {
        if (onlinePLAdapter != null && curseComment != null) {
            onlinePLAdapter.getData().add(0, curseComment);
            onlinePLAdapter.notifyDataSetChanged();
        }
    }

    private void initUI() {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        textNoResult = (TextView) view.findViewById(R.id.textNoResult);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        onlinePLAdapter = new OnlinePLAdapter(getActivity(), new ArrayList<CourseComment>());
        recyclerView.setAdapter(onlinePLAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns the indicators off when the fragment pauses so they do not stay on; a pending 3 s
        // reset from loadData may still run later.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching; the page-1 clearing in loadData does not apply
        // to these requests.
        mPage = mPage + 1;
        loadData();
    }

    /**
     * Depends on some instance's initUI having set textNoResult; before that the field is null.
     */
    public static void setDissmissNoResult() {
        textNoResult.setVisibility(View.GONE);
    }
}

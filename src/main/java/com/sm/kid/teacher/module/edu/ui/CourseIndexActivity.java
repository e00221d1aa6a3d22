/*
 * Shows a paged, pull-to-refresh list of courses whose source endpoint is picked by the course
 * type passed in the launching intent. initView reads that type, sets the title and builds the
 * category/sort picker and the list adapter. initRefreshView wires pull-down to a first-page
 * reload and pull-up to the next page. loadData fetches a page in the background and, on the main
 * thread, either replaces or appends the adapter contents and updates the paging state in mPage.
 * Tapping a row opens the course detail screen, and the search entries open the search screen.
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
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.EduLvOnlineItemAdapter;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.CourseIndexRqt;
import com.sm.kid.teacher.module.edu.entity.CourseIndexRsp;
import com.sm.kid.teacher.module.edu.view.CourseCategoryPickerView;
import com.sm.kid.teacher.module.edu.view.MyDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程 首页  视频点播（点播课） 公开课
 */
public class CourseIndexActivity extends BaseActivity {
    /**
     * These values are compared with the intent extra both for the title and for choosing the
     * request endpoint and the adapter display type in loadData.
     */
    public static final int CourseTypeVideo = 0;//微课点播
    public static final int CourseTypeLive = 1;//直播课
    public static final int CourseTypeLimitLive = 2;//公开课
    public static final String KEY_COURSE_TYPE = "KEY_COURSE_TYPE";//传来课程类型
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private EduLvOnlineItemAdapter mAdapter;

    private CourseCategoryPickerView vCourseCategory;
    /**
     * Page number sent by the next load-more; it is reset to 1 by a successful refresh and
     * advanced by each successful load-more.
     */
    private int mPage = 0;
    private long mCategory = 0;//默认全部 课程
    private long mSortType = 0;
    /**
     * Stays -1 until initView reads the intent extra; loadData branches on it.
     */
    private int type = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_index);
        super.onCreate(savedInstanceState);
        initRefreshView();
        // loadData uses mAdapter and reads type, both assigned in initView, so that setup must
        // already have run by this point or the first load would fail on a null adapter.
        loadData(true);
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
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        rightImgMenu.setVisibility(View.VISIBLE);


        // A missing extra defaults to CourseTypeLive, which matches neither title branch and so
        // gets the "unknown" title, while loadData sends it to the live-course endpoint.
        type = getIntent().getIntExtra(KEY_COURSE_TYPE, CourseTypeLive);
        if (type == CourseTypeLimitLive) {
            title.setText("公开课");
        } else if (type == CourseTypeVideo) {
            title.setText("微课点播");
        } else {
            title.setText("unknown");
        }

        vCourseCategory = (CourseCategoryPickerView) this.findViewById(R.id.vCourseCategory);
        // Any change of category or sort order restarts from the first page so the list never
        // mixes results from different filters.
        vCourseCategory.setOnCategoryChangedListener(new CourseCategoryPickerView.onCategoryChangedListener() {
            @Override
            public void onQueryCategoryChanged(int categoryId) {
                mCategory = categoryId;
                loadData(true);
            }

            @Override
            public void onSortTypeChanged(int sortType) {
                mSortType = sortType;
                loadData(true);
            }
        });
        vCourseCategory.setDataType(type);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new EduLvOnlineItemAdapter(this, new ArrayList<Course>());
        mAdapter.setOnItemClickListener(new EduLvOnlineItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes straight into the adapter's backing list, and the chosen
                // course's id travels to the detail screen under the "resId" key.
                Course model = mAdapter.getData().get(position);
                Intent intent = new Intent(CourseIndexActivity.this, CourseVideoDetailActivity.class);
                intent.putExtra("resId", model.getCourseId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new MyDecoration(CourseIndexActivity.this, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling the list closes an open category picker so it does not stay over
                // moving content.
                if (vCourseCategory.isShowing()) {
                    vCourseCategory.dismiss();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes the picker if it is open, and only leaves the screen when it is
        // already closed.
        if (vCourseCategory.isShowing()) {
            vCourseCategory.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void loadData(final boolean isRefresh) {
        // The full-screen loading animation appears only for a refresh of an empty list; refreshes
        // over existing rows rely on the swipe indicator instead.
        if (isRefresh && mAdapter.getItemCount() == 0) {
            showAnimLoading();
        }

        final CourseIndexRqt rqt = new CourseIndexRqt();
        rqt.setCategoryId(mCategory);
        rqt.setSortBy(mSortType);
        // Example: a refresh requests page 0 and, on success, sets mPage to 1; the next load-more
        // requests page 1 and then sets mPage to 2. The page size is fixed at 20.
        rqt.setPage(isRefresh ? 0 : mPage);
        rqt.setPageSize(20);

        new AsyncTaskWithProgressT<CourseIndexRsp>() {
            @Override
            protected CourseIndexRsp doInBackground(Void... params) {
                CourseIndexRsp rsp;
                // The adapter display type is set to 2, 0 or 1 to match the branch, and it is set
                // before the response arrives, on the background thread.
                if (type == CourseTypeLimitLive) {
                    mAdapter.setType(2);
                    rsp = HttpCommand.genericMethod(null, rqt, APIConstan4RestFULL.getTimeLimitedVideo(), CourseIndexRsp.class, HttpExcutor.MethodType.GET);
                } else if (type == CourseTypeVideo) {
                    mAdapter.setType(0);
                    rsp = HttpCommand.genericMethod(CourseIndexActivity.this, rqt, APIConstan4RestFULL.getCourseVideo(), CourseIndexRsp.class, HttpExcutor.MethodType.GET);
                } else {
                    mAdapter.setType(1);
                    rsp = HttpCommand.genericMethod(CourseIndexActivity.this, rqt, APIConstan4RestFULL.getCourseLive(), CourseIndexRsp.class, HttpExcutor.MethodType.GET);
                }
                return rsp;
            }

            @Override
            protected void onPostExecute(CourseIndexRsp result) {
                super.onPostExecute(result);
                // Results that arrive after the activity has started finishing are dropped so that
                // no views of a closing screen are touched.
                if (!(CourseIndexActivity.this.isFinishing())) {

                    // Both swipe indicators are stopped whatever the outcome, so a failed request
                    // does not leave a spinner running.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    if (null != result && result.isSuc()) {
                        if (isRefresh) {
                            mPage = 1;
                            // Old rows are cleared only after a successful response, so a failed
                            // refresh keeps the previous list visible.
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // mPage advances even when the returned page is empty; load-more is
                            // then disabled just below.
                            mPage++;
                        }
                        List<Course> listCourse = result.getData().getList();
                        // A null or empty page turns load-more off, and a page with items turns it
                        // back on, which is how the end of the data is detected.
                        if (null != listCourse && listCourse.size() > 0) {
                            mAdapter.getData().addAll(listCourse);
                            mAdapter.notifyDataSetChanged();
                            if (!isRefresh) {
                                // After appending, the list waits 300 ms and then scrolls 30 dp
                                // over 300 ms, so the new rows below the old end come into view.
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

                        // A successful response that leaves the list empty shows the no-data
                        // message instead of the list.
                        if (mAdapter.getItemCount() == 0) {
                            showAnimFailure("暂无数据...");
                        } else {
                            dismissAnimStatus();
                        }
                    }
                    // The network-failure state shows when the request failed and nothing is
                    // listed.
                    if ((result == null || !result.isSuc()) && mAdapter.getData().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        // The right-side container and the menu icon both open the same search screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_ll:
                Intent intent = new Intent(CourseIndexActivity.this, SearchIndexActivity.class);
                startActivity(intent);
                break;
            case R.id.rightImgMenu:
                Intent i = new Intent(CourseIndexActivity.this, SearchIndexActivity.class);
                startActivity(i);
                break;
        }
    }
}

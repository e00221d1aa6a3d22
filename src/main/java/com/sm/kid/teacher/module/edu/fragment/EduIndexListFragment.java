/*
 * Shows one tab of the education index as a paged ListView. The adapter is chosen by the tab's
 * type string: "video" and "voice" share one adapter, "activity" has its own, and any other type
 * gets the article adapter. setData must come first, because loadData returns at once while data
 * is null. onActivityCreated runs the first load, pull-to-refresh reloads page 1, and load-more
 * requests mPage. Each successful page is added to whichever adapter exists, and BaseFragment's
 * loading status is set to blank or OK from the item count. Tapping an item opens the detail
 * screen for the tab's type and passes the item id as "resId".
 */
package com.sm.kid.teacher.module.edu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.edu.adapter.ActivityItemAdapter;
import com.sm.kid.teacher.module.edu.adapter.ArticleItemAdapter;
import com.sm.kid.teacher.module.edu.adapter.VideoIndexItemAdapter;
import com.sm.kid.teacher.module.edu.entity.EduIndexTabRsp;
import com.sm.kid.teacher.module.edu.entity.EduListRqt;
import com.sm.kid.teacher.module.edu.entity.EduListRsp;
import com.sm.kid.teacher.module.edu.entity.Event;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseAudioDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class EduIndexListFragment extends BaseFragment {
    private ListView listView;
    private ArticleItemAdapter articleItemAdapter;
    private VideoIndexItemAdapter videoIndexItemAdapter;
    private ActivityItemAdapter activityItemAdapter;
    private View mView;
    private EduIndexTabRsp.DataBean data;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Next page to request. After a refresh succeeds it becomes 1 and then 2, so the next
     * load-more asks for page 2; it only advances on a successful response.
     */
    private int mPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_edu_index_list, container, false);
        initView();
        initRefreshView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        initLoadingComponent(mView);
        listView = (ListView) mView.findViewById(R.id.swipe_target);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the tab type, not on the item. A type that matches none of the
                // four strings gets the article adapter in loadData but no click action here.
                if ("video".equals(data.getType())) {
                    Intent intent = new Intent(getContext(), CourseVideoDetailActivity.class);
                    intent.putExtra("resId", videoIndexItemAdapter.getItemId(position));
                    startActivity(intent);
                } else if ("voice".equals(data.getType())) {
                    Intent intent = new Intent(getContext(), CourseAudioDetailActivity.class);
                    intent.putExtra("resId", videoIndexItemAdapter.getItemId(position));
                    startActivity(intent);
                } else if ("activity".equals(data.getType())) {
                    Intent intent = new Intent(getContext(), ActivityOfflineDetailActivity.class);
                    intent.putExtra("resId", activityItemAdapter.getItemId(position));
                    startActivity(intent);
                } else if ("article".equals(data.getType())) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("resId", articleItemAdapter.getItemId(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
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
        // Enabled at setup; each successful response then turns load-more on or off depending on
        // whether that page had items.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    /**
     * isRefresh true requests page 1 and replaces the list; false requests mPage and appends. Does
     * nothing until setData has supplied data.
     */
    private void loadData(final boolean isRefresh) {
        if (data == null) {
            return;
        }
        // The first call creates the adapter for the tab's type and attaches it to the list; later
        // calls reuse it.
        if ("video".equals(data.getType()) || "voice".equals(data.getType())) {
            if (videoIndexItemAdapter == null) {
                videoIndexItemAdapter = new VideoIndexItemAdapter(getActivity(), new ArrayList<Event>(), data.getType());
                listView.setAdapter(videoIndexItemAdapter);
            }
        } else if ("activity".equals(data.getType())) {
            if (activityItemAdapter == null) {
                activityItemAdapter = new ActivityItemAdapter(getActivity(), new ArrayList<Event>());
                listView.setAdapter(activityItemAdapter);
            }
        } else {
            if (articleItemAdapter == null) {
                articleItemAdapter = new ArticleItemAdapter(getActivity(), new ArrayList<Event>());
                listView.setAdapter(articleItemAdapter);
            }
        }
        final EduListRqt rqt = new EduListRqt();
        rqt.setUserId(0L);
        rqt.setModuleId(0L);
        rqt.setRootModuleId(data.getModuleId());
        // Ten items per page; the page index is 1 for a refresh and mPage otherwise.
        rqt.setPageSize(10);
        rqt.setPageIndex(isRefresh ? 1 : mPage);
        rqt.setPrice(3);
        new AsyncTaskWithProgressT<EduListRsp>() {
            @Override
            protected EduListRsp doInBackground(Void... params) {
                // Sent as a POST with the request object and a null context.
                return HttpCommand.genericMethod(null, rqt, APIConstan4RestFULL.getEducationIndexList(), EduListRsp.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(EduListRsp result) {
                super.onPostExecute(result);

                // Skips every view update if the fragment was detached while the request ran.
                if (!isAdded())
                    return;
                // Both indicators stop on every response that reaches this point, success or
                // failure.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result != null && result.isSuc()) {
                    if (isRefresh) {
                        mPage = 1;
                        // Clears the first non-null adapter in the order video, activity, article,
                        // the same order used when appending below, so the cleared list is the one
                        // that gets refilled.
                        if (videoIndexItemAdapter != null) {
                            videoIndexItemAdapter.getList().clear();
                        } else if (activityItemAdapter != null) {
                            activityItemAdapter.getList().clear();
                        } else if (articleItemAdapter != null) {
                            articleItemAdapter.getList().clear();
                        }
                    }
                    // Advances past the page just loaded: a refresh gives 1 then 2, and a
                    // load-more of page 2 leaves mPage at 3.
                    mPage++;
                    List<Event> listEven = result.getData().getRecordList();
                    // A non-empty page keeps load-more on, and the smooth 30 dp scroll runs only
                    // for load-more; an empty page turns load-more off, so pulling up stops asking
                    // for more pages.
                    if (listEven != null && listEven.size() > 0) {
                        if (!isRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    // A missing list is treated as empty so addAll does not fail and the blank/OK
                    // choice below rests only on the adapter's count.
                    if (listEven == null) {
                        listEven = new ArrayList<>();
                    }
                    if (videoIndexItemAdapter != null) {
                        videoIndexItemAdapter.getList().addAll(listEven);
                        videoIndexItemAdapter.notifyDataSetChanged();
                        // Blank is chosen on the total count after merging, so an empty later page
                        // still shows OK while earlier rows remain.
                        if (videoIndexItemAdapter.getCount() == 0) {
                            setLoadingStatus(LoadingStatus.LoadingBlank);
                        } else {
                            setLoadingStatus(LoadingStatus.LoadingOK);
                        }
                    } else if (activityItemAdapter != null) {
                        activityItemAdapter.getList().addAll(listEven);
                        activityItemAdapter.notifyDataSetChanged();
                        if (activityItemAdapter.getCount() == 0) {
                            setLoadingStatus(LoadingStatus.LoadingBlank);
                        } else {
                            setLoadingStatus(LoadingStatus.LoadingOK);
                        }
                    } else if (articleItemAdapter != null) {
                        articleItemAdapter.getList().addAll(listEven);
                        articleItemAdapter.notifyDataSetChanged();
                        if (articleItemAdapter.getCount() == 0) {
                            setLoadingStatus(LoadingStatus.LoadingBlank);
                        } else {
                            setLoadingStatus(LoadingStatus.LoadingOK);
                        }
                    }
                }
                // request failed and the list is still empty: show the blank page
                if ((result == null || !result.isSuc()) && (videoIndexItemAdapter != null && videoIndexItemAdapter.getCount() == 0
                        || activityItemAdapter != null && activityItemAdapter.getCount() == 0
                        || articleItemAdapter != null && articleItemAdapter.getCount() == 0)) {
                    // Because && binds tighter than ||, this runs when the request failed and any
                    // existing adapter is empty; a failure while rows are already shown leaves the
                    // status as it was.
                    setLoadingStatus(LoadingStatus.LoadingBlank);
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }


    /**
     * Only stores the tab; no load starts here, so it must be called before onActivityCreated for
     * the first load to happen.
     */
    public void setData(EduIndexTabRsp.DataBean data) {
        this.data = data;
    }
}

/*
 * Shows the current user's collected course resources as a paged list inside a SwipeToLoadLayout.
 * Tapping an entry opens a detail screen, and a confirmed long-press removes the entry from the
 * collection. onCreateView builds the RecyclerView and adapter through initView before
 * onActivityCreated attaches the refresh and load-more listeners and fetches page 0, because both
 * of those steps read mView and mAdapter. loadData is the one fetch path: a refresh replaces the
 * adapter's list, a load-more appends to it, and mPage holds the next page to ask for. The
 * adapter's own data list is the only store of entries, and removeCourse edits it in place once
 * the server accepts a removal.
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
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.adapter.CollectionCourseAdapter;
import com.sm.kid.teacher.module.edu.entity.CourseCollectIndexRsp;
import com.sm.kid.teacher.module.edu.entity.CourseCollectRqt;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseAudioDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionCourseFragment extends BaseFragment{
    private View mView;
    private RecyclerView recyclerView;
    private CollectionCourseAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Next page index for load-more; it becomes 1 after every successful refresh and rises by one
     * after every successful load-more.
     */
    private int mPage = 0;///当前页码

    public static CollectionCourseFragment getInstance(){
        CollectionCourseFragment fragment = new CollectionCourseFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and not attached here; the fragment framework attaches the
        // returned view.
        mView = this.getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_collection_course, null);
        // Must run before onActivityCreated, since initRefreshView and loadData rely on mView and
        // mAdapter being set here.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefreshView();
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for page 0 again each time the fragment resumes, so the list matches the server
        // after coming back from a detail screen; on first display both onActivityCreated and this
        // call request page 0.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the status-view fields declared in BaseFragment before any setLoadingStatus call
        // made in loadData.
        lyStatusLoading = mView.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView) mView.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = mView.findViewById(R.id.imgStatusBlank);
        imgStatusLoading = mView.findViewById(R.id.imgStatusLoading);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list that it exposes through getData(); every later
        // change edits that same list and then calls notifyDataSetChanged.
        mAdapter = new CollectionCourseAdapter(getContext(), new ArrayList<CourseCollectIndexRsp.DataBean.ListBean>());
        mAdapter.setOnItemClickListener(new CollectionCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourseCollectIndexRsp.DataBean.ListBean.ResourseBean model = mAdapter.getData().get(position).getResourse();
                // Picks the detail screen from the resource type string: "video", "voice" and
                // "activity" each have their own activity, and any other value, including null,
                // opens the article screen; every branch passes only the resource id as "resId".
                if("video".equals(model.getType())){
                    Intent intent = new Intent(CollectionCourseFragment.this.getActivity(), CourseVideoDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    CollectionCourseFragment.this.startActivity(intent);
                }else if("voice".equals(model.getType())){
                    Intent intent = new Intent(CollectionCourseFragment.this.getActivity(), CourseAudioDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    CollectionCourseFragment.this.startActivity(intent);
                }else if("activity".equals(model.getType())){
                    Intent intent = new Intent(CollectionCourseFragment.this.getActivity(), ActivityOfflineDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    CollectionCourseFragment.this.startActivity(intent);
                }else{
                    //news
                    Intent intent = new Intent(CollectionCourseFragment.this.getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("resId", model.getResId());
                    CollectionCourseFragment.this.startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // The entry object is captured as final so the confirm callback removes exactly
                // this entry, even if positions shift before the user answers.
                final CourseCollectIndexRsp.DataBean.ListBean model = mAdapter.getData().get(position);
                String strTip = String.format("'%s'需要移除吗？", model.getResourse().getTitle());
                DialogUtil.showDialog_Confirm(CollectionCourseFragment.this.getContext(), strTip, new DialogInterface.OnClickListener() {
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
     * Asks the server to un-collect one resource for the current user and, on success, drops that
     * entry from the adapter's list without reloading any page.
     */
    private void removeCourse(final CourseCollectIndexRsp.DataBean.ListBean model) {
        final CourseCollectRqt rqt = new CourseCollectRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setResId(model.getResourse().getResId());
        rqt.setCollectStatus(1);///移除收藏

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // Runs as a POST on the background thread; a null result is handled as a failure
                // below.
                return HttpCommand.genericMethod(CollectionCourseFragment.this.getActivity(), rqt, APIConstan4RestFULL.postCourseCollect(), BaseResponse.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // The list changes only while the fragment is still attached and the server
                // reports success; on failure the entry stays and no message is shown.
                if(CollectionCourseFragment.this.isAdded() && result != null && result.isSuc()){
                    DialogUtil.ToastMsg(CollectionCourseFragment.this.getActivity(), "移除收藏成功");
                    // List.remove takes the entry captured at long-press as an object, so it is
                    // dropped wherever it now sits.
                    mAdapter.getData().remove(model);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.setFragment(CollectionCourseFragment.this).executeImmediately();

    }

    private void initRefreshView(){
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

        // Load-more starts enabled; loadData turns it off when a page comes back empty and on
        // again when a page has entries.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    private void loadData(final boolean isRefresh){
        // The full-screen loading state is shown only for a refresh of an empty list; with rows
        // already visible the swipe indicator alone shows progress.
        if(isRefresh &&  mAdapter.getItemCount() == 0)
            this.setLoadingStatus(LoadingStatus.Loading);///显示正在加载的状态

        final BaseRequestWithPage rqt = new BaseRequestWithPage();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        // A refresh always asks for page 0 and a load-more asks for mPage. Example: a refresh
        // requests 0 and sets mPage to 1, then two load-mores request 1 and 2, leaving mPage at 3.
        rqt.setPage(isRefresh ? 0 : mPage);
        // The same page and page size of 10 are also written into the URL built below.
        rqt.setPageSize(10);

        new AsyncTaskWithProgressT<CourseCollectIndexRsp>(){
            @Override
            protected CourseCollectIndexRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(CollectionCourseFragment.this.getContext(),
                        rqt,
                        APIConstan4RestFULL.getCourseCollect(0L, InnerUserSingleton.getInstance().getUserId(), isRefresh ? 0 : mPage, 10),
                        CourseCollectIndexRsp.class,
                        HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(CourseCollectIndexRsp result) {
                super.onPostExecute(result);
                // Once the fragment is detached its views may be gone, so the result is dropped.
                if(!CollectionCourseFragment.this.isAdded())
                    return;///当前Activity已经被销毁

                ///载入数据后需要释放资源
                swipeToLoadLayout.setRefreshing(false);
                // Both indicators stop on every outcome, so a failed request never leaves a
                // spinner running.
                swipeToLoadLayout.setLoadingMore(false);

                if(result != null && result.isSuc()){
                    if(isRefresh){
                        // After page 0 has arrived, the next load-more must ask for page 1.
                        mPage = 1;
                        // Old entries are cleared only once the new first page has arrived, so a
                        // failed refresh keeps the previous list on screen.
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // Advances even when the returned page is empty; load-more is then
                        // switched off below, so only a refresh sends a new request after that.
                        mPage += 1;
                    }

                    List<CourseCollectIndexRsp.DataBean.ListBean> list = result.getData().getList();
                    // An empty or missing list is taken to mean there are no more pages.
                    if(list != null && list.size()>0){
                        mAdapter.getData().addAll(list);
                        mAdapter.notifyDataSetChanged();
                        //自动下移30个像素距离，double check用户是否真的需要继续加载
                        if (!isRefresh) {
                            // After a load-more, the list is scrolled down 30 dp over 300 ms,
                            // starting 300 ms later, so new rows come into view and fetching more
                            // needs another pull.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }

                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    }else{
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    // Chosen from the adapter's total count, so an empty load-more page on a
                    // filled list keeps the list visible rather than the blank state.
                    if(mAdapter.getItemCount() == 0)
                        CollectionCourseFragment.this.setLoadingStatus(LoadingStatus.LoadingBlank);///显示空白
                    else
                        CollectionCourseFragment.this.setLoadingStatus(LoadingStatus.LoadingOK);///取消显示正在加载
                }else{
                    // A failed request shows the error state only when nothing is listed; with
                    // rows on screen the failure changes nothing visible.
                    if(mAdapter.getItemCount() == 0)
                        CollectionCourseFragment.this.setLoadingStatus(LoadingStatus.LoadingFailure);///显示异常状态
                }
            }
        }.setContext(null).setFragment(CollectionCourseFragment.this).executeImmediately();
    }
}

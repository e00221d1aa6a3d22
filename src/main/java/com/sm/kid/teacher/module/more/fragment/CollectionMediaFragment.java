/*
 * Shows collected media records of one record type in a paged, pull-to-refresh grid, with entries
 * that can be marked for deletion from outside. getInstance keeps the type both on a field and in
 * the arguments, and onCreateView reads it back from the arguments when the field is empty.
 * loadData fetches pages of 20 records, converts each into a MediaPlayEntity and keeps them in the
 * adapter's media list, with mPage holding the next page to ask for. A host can switch the adapter
 * into edit state with setDeletable, read flagged entries with getSelected2Delete and then drop
 * them locally with removeMedia.
 */
package com.sm.kid.teacher.module.more.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.MyGridViewAdapter;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.MediaCollectPullRqt;
import com.sm.kid.teacher.common.model.MediaCollectPullRsp;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.model.MediaRecordModel;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;

import java.util.ArrayList;
import java.util.List;

public class CollectionMediaFragment extends BaseFragment {
    private View mView;
    private GridView gdView;
    /**
     * Sent with every page request; the value "P" also marks converted entries as photos.
     */
    private String recordType;
    private MyGridViewAdapter mAdapter;
    /**
     * Next page index for load-more; 1 after a successful refresh, then one more per successful
     * load-more.
     */
    private int mPage = 0;///当前页码
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The record type is set on a field and also kept in the arguments Bundle, so a fragment
     * that the system recreates can read it back.
     */
    public static CollectionMediaFragment getInstance(String recordType){
        CollectionMediaFragment fragment = new CollectionMediaFragment();
        Bundle args = new Bundle();
        args.putString("recordType", recordType);
        fragment.setArguments(args);
        fragment.setRecordType(recordType);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system recreates through its no-argument constructor has a null field, so
        // the type is read back from the arguments; if none was stored it stays null.
        if (recordType == null && getArguments() != null) {
            recordType = getArguments().getString("recordType");
        }
        mView = inflater.inflate(R.layout.fragment_collection_photo, null);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefreshView();
        loadData(true);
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

        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();
        lyStatusLoading = mView.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView) mView.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = mView.findViewById(R.id.imgStatusBlank);
        imgStatusLoading = mView.findViewById(R.id.imgStatusLoading);

        gdView = (GridView) mView.findViewById(R.id.swipe_target);//swipe_target
        mAdapter = new MyGridViewAdapter(this.getActivity(), gdView);
        mAdapter.setNeedTipCollection(false);
        // The media list starts empty; loadData and removeMedia edit this same list in place.
        mAdapter.setMediaData(new ArrayList<MediaPlayEntity>());
        gdView.setAdapter(mAdapter);
    }

    private void loadData(final boolean isRefresh){
        // The full-screen loading state appears only when refreshing an empty grid.
        if(isRefresh && mAdapter.getCount() == 0)
            this.setLoadingStatus(LoadingStatus.Loading);///显示正在加载的状态

        final MediaCollectPullRqt rqt = new MediaCollectPullRqt();
        // A refresh asks for page 0 and a load-more for mPage, 20 records each; refresh then two
        // load-mores request pages 0, 1 and 2.
        rqt.setPage(isRefresh ? 0 : mPage);
        rqt.setPageSize(20);
        rqt.setRecordType(recordType);///根据当前页面的recordtype，获取媒体的列表信息
        new AsyncTaskWithProgressT<MediaCollectPullRsp>() {
            @Override
            protected MediaCollectPullRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(CollectionMediaFragment.this.getActivity(),
                        rqt,
                        "https://api.example/kid4/school/class/record/recordList",
                        MediaCollectPullRsp.class);
            }

            @Override
            protected void onPostExecute(MediaCollectPullRsp result) {
                super.onPostExecute(result);

                // Once detached, the grid and swipe layout may be gone, so the result is ignored.
                if(!CollectionMediaFragment.this.isAdded())
                    return;///当前Activity已经被销毁

                ///载入数据后需要释放资源
                swipeToLoadLayout.setRefreshing(false);
                // Both indicators stop on every outcome, success or failure.
                swipeToLoadLayout.setLoadingMore(false);

                if(result != null && result.isSuc()){
                    if(isRefresh){
                        mPage = 1;
                        // Cleared only after the new first page arrives, so a failed refresh keeps
                        // what is shown.
                        mAdapter.getMediaData().clear();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mPage += 1;
                    }

                    // Null or empty data switches load-more off; a non-empty page switches it back
                    // on.
                    if(result.getData() != null && result.getData().size()>0){
                        for(MediaRecordModel e : result.getData()){
                            MediaPlayEntity objMedia = new MediaPlayEntity();
                            // True only for the type "P"; any other type, null included, gives
                            // false.
                            objMedia.setPhoto("P".equals(recordType));
                            objMedia.setThumbURL(e.getMedia().getThumbnailUrl());
                            // Image and video URL both get the original URL, so one entity serves
                            // either display; the thumbnail keeps its own URL.
                            objMedia.setImageURL(e.getMedia().getOriginalUrl());
                            objMedia.setVideoURL(e.getMedia().getOriginalUrl());
                            // getSelected2Delete returns these entities, so a caller finds the
                            // record id in albumId.
                            objMedia.setAlbumId(e.getRecordId());///此时为recordId

                            mAdapter.getMediaData().add(objMedia);
                        }

                        mAdapter.notifyDataSetChanged();
                        //自动下移30个像素距离，double check用户是否真的需要继续加载
                        if (!isRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls down 30 dp over 300 ms, 300 ms after the new entries
                                    // are added, so fetching more needs another pull.
                                    gdView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    }else{
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    // Decided by the total count, so an empty load-more page on a filled grid
                    // keeps the grid visible.
                    if(mAdapter.getCount() == 0)
                        CollectionMediaFragment.this.setLoadingStatus(LoadingStatus.LoadingBlank);///显示空白
                    else
                        CollectionMediaFragment.this.setLoadingStatus(LoadingStatus.LoadingOK);///取消显示正在加载
                }else{
                    // Errors show only on an empty grid; otherwise the current entries stay as
                    // they are.
                    if(mAdapter.getCount() == 0)
                        CollectionMediaFragment.this.setLoadingStatus(LoadingStatus.LoadingFailure);///显示异常状态
                }
            }
        }.setFragment(CollectionMediaFragment.this).executeImmediately();
    }

    /**
     * Collects entities whose delete flag is set, in list order, without removing them; the result
     * is empty when none are flagged.
     */
    public List<MediaPlayEntity> getSelected2Delete(){
        List<MediaPlayEntity> listObj = new ArrayList<>();
        for(MediaPlayEntity e : mAdapter.getMediaData()){
            if(e.isDelete()){
                listObj.add(e);
            }
        }
        return listObj;
    }

    /**
     * loadData reads this field for each request, so a change affects later pages but not entries
     * already shown.
     */
    public void setRecordType(String recordType){
        this.recordType = recordType;
    }

    public void setDeletable(boolean isDeletable){
        // mAdapter is created in initView, so this works only after onCreateView has run.
        mAdapter.setEditState(isDeletable);
    }

    /**
     * Removes each given entity from the local list by object and refreshes the grid once; no
     * network call is made here, and entities not in the list are skipped by List.remove.
     */
    public void removeMedia(List<MediaPlayEntity> listObj){
        for(MediaPlayEntity e : listObj){
            mAdapter.getMediaData().remove(e);
        }
        mAdapter.notifyDataSetChanged();
    }
}

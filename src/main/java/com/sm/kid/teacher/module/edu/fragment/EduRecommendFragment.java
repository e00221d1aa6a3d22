/*
 * Shows recommended education content in a ListView with a banner as its header, refreshed only by
 * pulling down because load-more is turned off. View creation builds the header and banner and
 * turns the refresh indicator on. onActivityCreated and each pull-to-refresh fetch the banner list
 * with a GET and turn every entry into a BannerBean for GalleryBannerView. Tapping a banner opens
 * the detail screen for its type and passes its resId.
 */
package com.sm.kid.teacher.module.edu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.edu.adapter.EduRecommendAdapter;
import com.sm.kid.teacher.module.edu.entity.EduIndexBinnerRsp;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseAudioDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;
import com.sm.kid.teacher.module.edu.view.GalleryBannerView;

import java.util.ArrayList;
import java.util.List;

public class EduRecommendFragment extends BaseFragment {
    private ListView listView;
    private EduRecommendAdapter mEduRecommendAdapter;
    private View mView;
    private GalleryBannerView mBannerView;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_edu_recommend, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) mView.findViewById(R.id.swipe_target);
        mEduRecommendAdapter = new EduRecommendAdapter(getActivity());
        View headerView = View.inflate(getActivity(), R.layout.item_binner, null);
        initHeaderView(headerView);
        // The header is added before setAdapter; on older Android versions ListView does not
        // accept headers added after an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(mEduRecommendAdapter);
        // Must run before setRefreshing below, because it is what assigns swipeToLoadLayout.
        initRefreshView();
        // Shows the indicator for the first load that onActivityCreated starts; the response
        // handler turns it off again.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initHeaderView(View view) {
        mBannerView = (GalleryBannerView) view.findViewById(R.id.edu_banner);
        mBannerView.setBannerStyle(1);
        // Delay of 5000, given as 5 * 1000.
        mBannerView.setDelayTime(5 * 1000);
        // Starts the banner with an empty list until the first response supplies slides.
        mBannerView.setImages(new ArrayList<GalleryBannerView.BannerBean>());
        mBannerView.setOnBannerClickListener(new GalleryBannerView.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position, GalleryBannerView.BannerBean bean) {
                // Chooses the detail screen by the banner entry's own type; an entry with any
                // other type does nothing when tapped.
                if ("video".equals(bean.getType())) {
                    Intent intent = new Intent(getContext(), CourseVideoDetailActivity.class);
                    intent.putExtra("resId", bean.getResId());
                    startActivity(intent);
                } else if ("voice".equals(bean.getType())) {
                    Intent intent = new Intent(getContext(), CourseAudioDetailActivity.class);
                    intent.putExtra("resId", bean.getResId());
                    startActivity(intent);
                } else if ("activity".equals(bean.getType())) {
                    Intent intent = new Intent(getContext(), ActivityOfflineDetailActivity.class);
                    intent.putExtra("resId", bean.getResId());
                    startActivity(intent);
                } else if ("article".equals(bean.getType())) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("resId", bean.getResId());
                    startActivity(intent);
                }
            }
        });
        resetHeightByScale(mBannerView, 16, 7);
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Only pull-to-refresh can trigger a fetch.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }


    private void loadData() {
        new AsyncTaskWithProgressT<EduIndexBinnerRsp>() {
            @Override
            protected EduIndexBinnerRsp doInBackground(Void... params) {
                // Sends a GET with an empty BaseRequest and a null context.
                return HttpCommand.genericMethod(null, new BaseRequest(),
                        APIConstan4RestFULL.getEducationIndexBanner(), EduIndexBinnerRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(EduIndexBinnerRsp result) {
                super.onPostExecute(result);

                // Skips view updates if the fragment was detached while the request ran.
                if (!isAdded())
                    return;
                // Stops the indicator on any response that reaches this point, including failures.
                swipeToLoadLayout.setRefreshing(false);
                if (result != null && result.isSuc()) {
                    List<EduIndexBinnerRsp.DataBean> listSlide = result.getData();
                    // A failed or empty response leaves the banner as it was, so slides already
                    // shown stay.
                    if (listSlide != null && listSlide.size() > 0) {
                        List<GalleryBannerView.BannerBean> listBean = new ArrayList<>();
                        // Copies resId, type, cover URL and title from each entry in server order,
                        // so banner positions match the response.
                        for (int n = 0; n < listSlide.size(); n++) {
                            EduIndexBinnerRsp.DataBean e = listSlide.get(n);
                            GalleryBannerView.BannerBean model = new GalleryBannerView.BannerBean();
                            model.setResId(e.getResId());
                            model.setType(e.getType());
                            model.setCoverUrl(e.getCoverUrl());
                            model.setTitle(e.getTitle());
                            listBean.add(model);
                        }
                        // Replaces the whole banner list rather than adding to it, so repeated
                        // refreshes do not pile up duplicate slides.
                        mBannerView.setImages(listBean);
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }
}

/*
 * Fragment built on the platform android.app.Fragment rather than the support library, with the
 * same behaviour as BaseFragment. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and provides empty hooks for subclasses. It also sizes views to screen
 * width by an aspect ratio and drives a four-view loading overlay. As in BaseFragment,
 * initLoadingComponent must run before setLoadingStatus.
 */
package com.sm.kid.teacher.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;

import de.greenrobot.event.EventBus;

/**
 * 基本NoV4Fragment 类
 */
public class BaseNotV4Fragment extends Fragment implements View.OnClickListener {

    public enum LoadingStatus {
        Loading, LoadingFailure, LoadingBlank, LoadingOK
    }

    protected View lyStatusLoading;
    protected View imgStatusLoading;
    protected View imgStatusBlank;
    protected TextView txtLoadingDesc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy. Overrides of either method must call super, or the
        // default EventBus keeps a reference to a destroyed fragment.
        EventBus.getDefault().register(this);
    }


    protected void refreshRedPoint() {

    }

    /**
     * This handler gives every subclass the event method that EventBus 2 requires at registration.
     * Null or detached deliveries return at once.
     */
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null || !isAdded())
            return;
    }

    public void initView() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat) {
        if (isAdded()) {
            // getScreenWidth needs the activity, which is why the isAdded check comes first. On a
            // 720-pixel-wide screen at 4:3 this gives a height of 720*3/4 = 540.
            int width = FacilityUtil.getScreenWidth(getActivity());
            resetHeightByScale(view, widthFloat, heightFloat, width);
        }
    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat, float width) {
        if (isAdded()) {
            // The cast truncates any fraction. For example, 1080 at 16:9 gives 607.5, stored as
            // 607.
            int height = (int) (width * heightFloat / widthFloat);
            view.getLayoutParams().width = (int) width;
            view.getLayoutParams().height = height;
        }
    }

    public void initLoadingComponent(View view) {
        // Each lookup returns null if the layout lacks that id, and setLoadingStatus then fails on
        // first use.
        lyStatusLoading = view.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView) view.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = view.findViewById(R.id.imgStatusBlank);
        imgStatusLoading = view.findViewById(R.id.imgStatusLoading);
    }

    /**
     * Takes BaseFragment.LoadingStatus, not the enum declared in this class, so callers pass
     * BaseFragment's constants.
     */
    public void setLoadingStatus(BaseFragment.LoadingStatus status) {
        if (status == BaseFragment.LoadingStatus.Loading) {
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.GONE);
            imgStatusLoading.setVisibility(View.VISIBLE);
            txtLoadingDesc.setText("努力加载中...");
        } else if (status == BaseFragment.LoadingStatus.LoadingFailure) {
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.VISIBLE);
            imgStatusLoading.setVisibility(View.GONE);
            txtLoadingDesc.setText("当前网络状态不佳");
        } else if (status == BaseFragment.LoadingStatus.LoadingBlank) {
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.VISIBLE);
            imgStatusLoading.setVisibility(View.GONE);
            txtLoadingDesc.setText("暂无数据");
        } else if (status == BaseFragment.LoadingStatus.LoadingOK) {
            lyStatusLoading.setVisibility(View.GONE);
        }
    }
}

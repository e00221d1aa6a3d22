/*
 * Base fragment for the teacher app that keeps each instance subscribed to the default EventBus
 * from onCreate to onDestroy and provides shared helpers. Subclasses fill in the empty hooks
 * (initView, onClick, refreshRedPoint, onEventMainThread). A loading overlay has four views:
 * initLoadingComponent looks them up, and setLoadingStatus then switches them. The lookup must
 * come first because setLoadingStatus writes to those fields directly.
 */
package com.sm.kid.teacher.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;

import de.greenrobot.event.EventBus;

/**
 * 基本Fragment 类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * LoadingOK hides the whole overlay. The other three states show it, each with its own icon
     * and text.
     */
    public enum LoadingStatus {
        Loading, LoadingFailure, LoadingBlank, LoadingOK
    }

    /**
     * These overlay views stay null until initLoadingComponent runs on a layout that contains
     * them.
     */
    protected View lyStatusLoading;
    protected View imgStatusLoading;
    protected View imgStatusBlank;
    protected TextView txtLoadingDesc;

    /**
     * support-v4 r7's Fragment has no getContext(): a fragment's context is its activity.
     */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching unregister is in onDestroy, so a subclass that overrides either method must
        // call super to keep the pair balanced.
        EventBus.getDefault().register(this);
    }

    protected void refreshRedPoint(){
    }

    /**
     * EventBus 2 refuses to register a class that has no onEvent method, so this empty handler
     * lets every subclass register. Null messages, and messages that arrive while the fragment is
     * detached, return at once.
     */
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null || !isAdded())
            return;

    }

    public void initView(){

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sizes the view to the full screen width with a height at the given ratio. It is skipped when
     * the fragment is detached, because getActivity() is then null.
     */
    public void resetHeightByScale(View view, float widthFloat, float heightFloat) {
        if (isAdded()) {
            int width = FacilityUtil.getScreenWidth(getActivity());
            resetHeightByScale(view, widthFloat, heightFloat, width);
        }
    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat, float width) {
        if (isAdded()) {
            // The height keeps the widthFloat:heightFloat ratio and is truncated. A width of 1080
            // at 16:9 gives 1080*9/16 = 607.5, which is stored as 607. The view must already have
            // layout params, since only those existing params are changed.
            int height = (int) (width * heightFloat / widthFloat);
            view.getLayoutParams().width = (int) width;
            view.getLayoutParams().height = height;
        }
    }

    public void initLoadingComponent(View view){
        lyStatusLoading = view.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView)view.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = view.findViewById(R.id.imgStatusBlank);
        imgStatusLoading = view.findViewById(R.id.imgStatusLoading);
    }

    /**
     * A null status matches no branch and leaves the overlay as it was.
     */
    public void setLoadingStatus(LoadingStatus status){
        if (status == LoadingStatus.Loading){
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.GONE);
            imgStatusLoading.setVisibility(View.VISIBLE);
            txtLoadingDesc.setText("努力加载中...");
        }else if (status == LoadingStatus.LoadingFailure){
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.VISIBLE);
            imgStatusLoading.setVisibility(View.GONE);
            txtLoadingDesc.setText("当前网络状态不佳");
        }else if (status == LoadingStatus.LoadingBlank){
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.VISIBLE);
            imgStatusLoading.setVisibility(View.GONE);
            txtLoadingDesc.setText("暂无数据");
        }else if (status == LoadingStatus.LoadingOK){
            // Only the container is hidden. The inner icons keep their last visibility until a
            // later non-OK status sets them again.
            lyStatusLoading.setVisibility(View.GONE);
        }
    }
}

/*
 * Side-menu fragment that shows the signed-in user's portrait, nickname and level, and opens one
 * screen for each menu row. onCreateView inflates the layout into mView and sends row clicks to
 * this fragment. onActivityCreated then sets the settings badge from the badge store and runs a
 * guide tour that is shown once per version. onResume reloads the profile from UserSingleton each
 * time the fragment returns, and message id 235 re-reads the badge. Every view lookup goes through
 * mView, so every path depends on onCreateView having run first.
 */
package com.sm.kid.teacher.module.home.fragment;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.common.view.highlight.HighLight;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.more.ui.AboutCreditActivity;
import com.sm.kid.teacher.module.more.ui.CollectionActivity;
import com.sm.kid.teacher.module.more.ui.LearnRecordActivity;
import com.sm.kid.teacher.module.more.ui.PrivateInfoActivity;
import com.sm.kid.teacher.module.more.ui.PurchaseActivity;
import com.sm.kid.teacher.module.more.ui.SettingActivity;

/**
 * 侧滑菜单页面
 */
public class SlidingFragment extends BaseFragment {

    /**
     * Root of the inflated layout, set in onCreateView; every later findViewById goes through it.
     */
    private View mView;
    /**
     * Red dot on the settings row, bound in initView and shown or hidden by refreshRedPoint.
     */
    private ImageView settingBadge;

    /**
     * Runs on every return to the fragment, so profile changes made elsewhere show up here. The
     * portrait loads only when its URL is non-empty; an empty URL leaves the image view showing
     * whatever the layout or an earlier load put there.
     */
    @Override
    public void onResume() {
        super.onResume();
        TeacherUserInfo.UserInfo userInfo = UserSingleton.getInstance();
        RoundImageView headImg = mView.findViewById(R.id.headImg);
        TextView nickName = mView.findViewById(R.id.nickname);

        if (!TextUtils.isEmpty(userInfo.getPortraitUrl())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(userInfo.getPortraitUrl()), headImg, ImageLoadUtil.getImageOptions4Potrail());
        }

        nickName.setText(userInfo.getNickName());

        // Level shown as LV followed by the integer, e.g. level 3 gives LV3.
        String strLevel = String.format("LV%d", userInfo.getVipLevel());
        TextView levelText = mView.findViewById(R.id.levelText);
        levelText.setText(strLevel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment framework adds the returned
        // view to container itself; initView needs mView assigned before it runs.
        mView = inflater.inflate(R.layout.fragment_sliding, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so settingBadge is already bound when the badge state is
        // applied.
        refreshRedPoint();

        showGuide();
    }

    /**
     * Shows a two-step highlight tour once per app version: the key joins this class name with the
     * request version, so a new version shows the tour again. The flag is saved as done before the
     * tour is drawn, so leaving partway through does not bring it back.
     */
    private void showGuide() {
        String KEY = this.getClass().getName() + String.valueOf(new BaseRequest().getVersion());
        boolean isDone = SharePreferenceUtil.getBooleanDataByKey(getActivity(), KEY, false);
        if (!isDone) {
            SharePreferenceUtil.saveBooleanDataToSharePreference(getActivity(), KEY, true);

            // Posted to the view's queue so it runs after the current layout pass, when the
            // highlighted rows have positions the overlay can measure.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    new HighLight(getActivity())
                            .anchor(mView)
                            .addHighLight(R.id.lyScore, R.layout.guide_user_score, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                    // Places the guide layout's top-left corner at the bottom-left
                                    // corner of the highlighted row's rectangle.
                                    marginInfo.leftMargin = rectF.left;
                                    marginInfo.topMargin = rectF.bottom;
                                }
                            }).setClickCallback(new HighLight.OnClickCallback() {
                        // Clicking the first overlay starts the second step, which highlights the
                        // collection row and places its guide the same way.
                        @Override
                        public void onClick() {
                            mView.post(new Runnable() {
                                @Override
                                public void run() {
                                    new HighLight(getActivity())
                                            .anchor(mView)
                                            .addHighLight(R.id.lyCollection, R.layout.guide_user_collection, new HighLight.OnPosCallback() {
                                                @Override
                                                public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                                    marginInfo.leftMargin = rectF.left;
                                                    marginInfo.topMargin = rectF.bottom;
                                                }
                                            }).show();
                                }
                            });
                        }
                    }).show();
                }
            });


        }
    }

    @Override
    public void initView() {
        super.initView();
        // Every menu row sends its click to this fragment's onClick, which branches on the view
        // id.
        mView.findViewById(R.id.ryPersonInfo).setOnClickListener(this);
        mView.findViewById(R.id.lySetting).setOnClickListener(this);
        mView.findViewById(R.id.lyLearnRecord).setOnClickListener(this);
        mView.findViewById(R.id.lyScore).setOnClickListener(this);
        mView.findViewById(R.id.lyOrder).setOnClickListener(this);
        mView.findViewById(R.id.lyCollection).setOnClickListener(this);
        settingBadge = (ImageView) mView.findViewById(R.id.setting_badge);
    }

    @Override
    protected void refreshRedPoint() {
        super.refreshRedPoint();
        // The badge is visible only while the badge store holds an entry under update; otherwise
        // it is GONE and takes no space.
        if (MsgBadgeSingleton.getInstance().containBadgeMsg("update")) {
            settingBadge.setVisibility(View.VISIBLE);
        } else {
            settingBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            case 235:
                refreshRedPoint();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row id maps to one activity; any id not listed falls through and does nothing.
            case R.id.lySetting: {
                //跳转设置
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ryPersonInfo: {
                Intent intent = new Intent(getActivity(), PrivateInfoActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.lyScore: {
                Intent intent = new Intent(getActivity(), AboutCreditActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.lyOrder: {
                startActivity(new Intent(getActivity(), PurchaseActivity.class));
                break;
            }
            case R.id.lyCollection: {
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            }

            case R.id.lyLearnRecord: {
                startActivity(new Intent(getActivity(), LearnRecordActivity.class));
                break;
            }
        }
    }
}

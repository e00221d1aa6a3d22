/*
 * Stores advertisements fetched from the server and picks which one to show. loadAdvtisement
 * writes the response data to shared preferences on a worker thread, getAdvData reads it back, and
 * firstOpen selects the first entry in a list whose id is not in the closed set. The closed set is
 * a separately saved HashSet of ids as strings; closeAdvtisement updates it, and banner and pop-up
 * ads read it, but the launch ad does not. showAlertAdv builds the pop-up views in code and wires
 * its two click actions.
 */
package com.sm.kid.teacher.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.common.constant.KeyConstant;
import com.sm.kid.teacher.common.model.AdvMediaData;
import com.sm.kid.teacher.common.model.AdvMediaModel;
import com.sm.kid.teacher.common.model.AdvMediaRsp;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.factory.UserSingleton;

import java.util.HashSet;
import java.util.List;

/**
 * description: 广告：启动页广告、首页横幅广告、首页弹窗广告。
 * loadAdvtisement 从服务器取广告存到本地（KeyConstant.KEY_ADV），其余方法只读本地保存的广告，
 * 所以新取到的广告从下一次显示时起生效。关闭过的横幅、弹窗广告记下编号，之后不再显示。
 */
public class AdvertisementUtil {

    private static final String URL_ADV = "https://api.example/kid4/system/advertisement";

    /** 关闭过的广告编号 */
    private static final String KEY_ADV_CLOSED = KeyConstant.KEY_ADV + "_CLOSED";

    /**
     * 在后台取一次广告；取到且成功时覆盖本地保存的广告，失败时保留原来的
     */
    public static void loadAdvtisement() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseRequest rqt = new BaseRequest();
                // The request carries the current user's id, and the application instance supplies
                // the context because no caller passes one.
                rqt.setUserId(UserSingleton.getInstance().getUserId());
                AdvMediaRsp rsp = HttpCommand.genericMethod(MainApp.getInstance(), rqt, URL_ADV, AdvMediaRsp.class);
                // A null response, a failure flag or missing data all leave the stored ads as they
                // were.
                if (rsp != null && rsp.isSuc() && rsp.getData() != null) {
                    SharePreferenceUtil.saveObject(MainApp.getInstance(), KeyConstant.KEY_ADV, rsp.getData());
                }
            }
        }).start();
    }

    /**
     * @return 启动页广告（第一条），没有时为 null
     */
    public static AdvMediaModel getAdvLauncher(Context context) {
        AdvMediaData data = getAdvData(context);
        // The launch ad passes no closed set, so closing an ad never hides it here.
        return data == null ? null : firstOpen(data.getBeginAD(), null);
    }

    /**
     * @return 首页横幅广告（第一条没关闭过的），没有时为 null
     */
    public static AdvMediaModel getAdvBanner(Context context) {
        AdvMediaData data = getAdvData(context);
        // Closed ids are read fresh on each call.
        return data == null ? null : firstOpen(data.getBannerAD(), getClosedIds(context));
    }

    /**
     * 记下关闭的广告编号，之后这条横幅、弹窗广告不再显示
     */
    public static void closeAdvtisement(long id) {
        Context context = MainApp.getInstance();
        HashSet<String> closed = getClosedIds(context);
        // Ids are stored as strings, and closing the same id twice leaves one entry because the
        // collection is a set.
        closed.add(String.valueOf(id));
        SharePreferenceUtil.saveObject(context, KEY_ADV_CLOSED, closed);
    }

    /**
     * 在 container 里显示弹窗广告（第一条没关闭过的）：点图片打开广告网页（有地址时）并收起，
     * 点“关闭”收起并不再显示这条。没有弹窗广告时 container 隐藏。
     */
    public static void showAlertAdv(final Activity activity, final ViewGroup container) {
        AdvMediaData data = getAdvData(activity);
        final AdvMediaModel model = data == null ? null : firstOpen(data.getWindowAD(), getClosedIds(activity));
        // Old views are removed first so that repeated calls do not stack pop-ups.
        container.removeAllViews();
        // An ad without media counts as no ad, since both the image and the link come from its
        // media.
        if (model == null || model.getMedias() == null) {
            container.setVisibility(View.GONE);
            return;
        }

        FrameLayout frame = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 30 dp on every side keeps the image away from the container's edges.
        int margin = DensityUtil.dip2px(30);
        imageParams.setMargins(margin, margin, margin, margin);
        frame.addView(imageView, imageParams);

        TextView txtClose = new TextView(activity);
        txtClose.setText("关闭");
        txtClose.setTextColor(Color.WHITE);
        // Semi-transparent black: alpha 0x99 is 153 of 255, about 60% opaque.
        txtClose.setBackgroundColor(0x99000000);
        int padding = DensityUtil.dip2px(6);
        txtClose.setPadding(padding, padding, padding, padding);
        frame.addView(txtClose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        // The frame fills the container, and the close label sits at the top right over the image.
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up hides whether or not there is an address, and tapping the image does
                // not mark the ad closed, so it shows again next time.
                container.setVisibility(View.GONE);
                String url = model.getMedias().getOriginalUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, HTML5Activity.class);
                    intent.putExtra("urlstr_html", url);
                    activity.startActivity(intent);
                }
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.GONE);
                // Only this path adds the pop-up's id to the closed set.
                closeAdvtisement(model.getId());
            }
        });
        // The pop-up shows the media's thumbnail image, while tapping it opens the original
        // address.
        ImageLoader.getInstance().displayImage(model.getMedias().getThumbnailUrl(), imageView);
    }

    private static AdvMediaData getAdvData(Context context) {
        Object data = SharePreferenceUtil.readObject(context, KeyConstant.KEY_ADV);
        // Nothing saved, or a value of another type, reads as no ads.
        return data instanceof AdvMediaData ? (AdvMediaData) data : null;
    }

    @SuppressWarnings("unchecked")
    private static HashSet<String> getClosedIds(Context context) {
        Object closed = SharePreferenceUtil.readObject(context, KEY_ADV_CLOSED);
        // A missing or differently typed value gives a fresh empty set, so callers can still add
        // to it and save it.
        return closed instanceof HashSet ? (HashSet<String>) closed : new HashSet<String>();
    }

    private static AdvMediaModel firstOpen(List<AdvMediaModel> list, HashSet<String> closedIds) {
        if (list == null) {
            return null;
        }
        for (AdvMediaModel model : list) {
            // Null entries are skipped, and ids are compared as strings; for example, id 7 is
            // hidden when "7" is in the set.
            if (model != null && (closedIds == null || !closedIds.contains(String.valueOf(model.getId())))) {
                return model;
            }
        }
        // The result is also null when every entry was closed or the list is empty.
        return null;
    }
}

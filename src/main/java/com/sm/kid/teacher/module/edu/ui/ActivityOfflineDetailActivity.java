/*
 * Shows one offline activity, picked by the resId intent extra: a cover image, title, time range,
 * price and an HTML body in a WebView, plus collect and share actions. onCreate starts two
 * background requests, one for the detail and one for this user's collect status, and both send
 * resId. The detail result is kept in mDataBean, which sharing depends on, and only then are the
 * collect and share rows made visible. The collect button's label doubles as the toggle state:
 * getResStatus and collectCourse both set it, and collectCourse reads it to decide which way to
 * switch.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.AmountUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.ShareInfoUtil;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.entity.CourseCollectRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRsp;
import com.sm.kid.teacher.module.edu.entity.InnerUserInfo;
import com.sm.kid.teacher.module.edu.entity.ResStatusRqt;
import com.sm.kid.teacher.module.edu.entity.ResStatusRsp;

import java.util.Date;

public class ActivityOfflineDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private long resId;// 课程ID
    private TextView txtName;
    private TextView txtTime;
    private TextView txtPrice;
    private TextView tvCollect;
    private ImageView ivcollection;
    private ImageView imgurl;
    private LinearLayout llCollect;
    private LinearLayout llShare;
    /**
     * Null until the detail request succeeds; the share branch of onClick checks it.
     */
    private CourseDetailRsp.DataBean mDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_detail);
        super.onCreate(savedInstanceState);
        // Both requests send resId, which initView reads from the intent.
        loadData();
        getResStatus();
    }


    @Override
    public void initView() {
        super.initView();
        // A missing extra yields 0, which is then sent as the resource id in every request.
        resId = getIntent().getLongExtra("resId", 0);
        back.setVisibility(View.VISIBLE);
        title.setText("活动详情");
        txtName = (TextView) findViewById(R.id.txtName);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        tvCollect = (TextView) findViewById(R.id.btnCollect);
        ivcollection = (ImageView) findViewById(R.id.iv_collection_course);
        llCollect = (LinearLayout) findViewById(R.id.llCollect);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        imgurl = (ImageView) findViewById(R.id.activity_img);
        resetHeightByScale(imgurl, 16, 7);
        webView = (WebView) findViewById(R.id.webView);
        // From KitKat on, the WebView draws in a software layer. Background colour 0 is fully
        // transparent, so the page sits on the screen's own background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);//是否支持缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setSupportMultipleWindows(true);
        // After each page load, rederImgTagByJS shrinks wide images to the view's width.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rederImgTagByJS();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.llCollect:
                collectCourse();
                break;
            case R.id.llShare:
                // Sharing needs the title and cover from the loaded detail, so until that request
                // succeeds only a network toast appears. The shared link is the share base URL
                // with resId appended.
                if (mDataBean != null) {
                    ShareInfoUtil.shareInfo(ActivityOfflineDetailActivity.this, mDataBean.getTitle(), "线下活动", mDataBean.getCoverImgUrl(), APIConstan4RestFULL.getEduShareActivity() + resId); //分享
                } else {
                    DialogUtil.ToastMsg(getApplicationContext(), "网络开小差");
                }
                break;
        }
    }

    // 获取课程的详细信息
    private void loadData() {
        CourseDetailRqt rqt = new CourseDetailRqt();
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<CourseDetailRsp>() {
            @Override
            protected CourseDetailRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ActivityOfflineDetailActivity.this, new BaseRequest(), APIConstan4RestFULL.getCourseDetail(resId), CourseDetailRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(CourseDetailRsp result) {
                super.onPostExecute(result);
                // On failure, missing data or a finishing activity, nothing is filled in and the
                // collect and share rows are not made visible here.
                if (isFinishing() || result == null || !result.isSuc() || result.getData() == null) {
                    return;
                }
                mDataBean = result.getData();
                // Puts the server's HTML body into a page skeleton whose viewport meta fits the
                // device width and blocks user scaling.
                final String htmlContent = String.format("<!DOCTYPE html> <html lang=\"cn\"> <head> <meta charset=\"utf-8\"> <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">%s</body> </html>", mDataBean.getContent());
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(mDataBean.getCoverImgUrl()), imgurl, ImageLoadUtil.getImageOptions());
                // Loaded as data rather than from a URL; onPageFinished then runs the image-width
                // script.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                txtName.setText(mDataBean.getTitle());
                // Start and end are millisecond timestamps turned into Date objects, formatted by
                // TimeUtil and joined by '至' ('to').
                txtTime.setText(TimeUtil.dealTime15(new Date(mDataBean.getActivityStartDate())) + " 至 " + TimeUtil.dealTime15(new Date(mDataBean.getActivityEndDate())));
                txtPrice.setText(AmountUtil.getPriceText(mDataBean.getPrice()));
                llCollect.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
            }
        }.setContext(ActivityOfflineDetailActivity.this).executeImmediately();
    }

    // 是否收藏
    private void collectCourse() {

        // Reads the current state from the button label. The plain label means the item is not
        // collected, so this tap collects it; any other text, such as the collected label, means
        // this tap cancels.
        final boolean isCollect = "收藏".equals(tvCollect.getText().toString()); // 如果是"收藏"则点击是收藏，否则取消收藏
        final CourseCollectRqt rqt = new CourseCollectRqt();
        // The user id comes from the shared InnerUserSingleton, the same source getResStatus uses.
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setResId(resId);
        if (isCollect) {
            rqt.setCollectStatus(0);// 0:收藏
        } else {
            rqt.setCollectStatus(1);// 1:取消收藏
        }
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ActivityOfflineDetailActivity.this, rqt, APIConstan4RestFULL.postCourseCollect(), BaseResponse.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On failure, or when the activity is finishing, nothing changes, so the label
                // still shows the old state and a second tap retries the same action.
                if (isFinishing() || result == null || !result.isSuc()) {
                    // 收藏失败
                    return;
                }
                // 收藏成功，改变收藏的按钮的背景和文字
                if (isCollect) {
                    tvCollect.setText("已收藏");
                    tvCollect.setTextColor(Color.parseColor("#7fc369"));
                    ivcollection.setImageResource(R.drawable.favor_full);
                } else {// 取消收藏
                    DialogUtil.ToastMsg(ActivityOfflineDetailActivity.this, "取消收藏成功");
                    tvCollect.setText("收藏");
                    tvCollect.setTextColor(Color.parseColor("#999999"));
                    ivcollection.setImageResource(R.drawable.favor_default);

                }
            }
        }.setContext(ActivityOfflineDetailActivity.this).executeImmediately();
    }

    // 获取是否收藏
    private void getResStatus() {
        final InnerUserInfo innerUserInfo = InnerUserSingleton.getInstance();
        final ResStatusRqt rqt = new ResStatusRqt();
        rqt.setUserId(innerUserInfo.getUserId());
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<ResStatusRsp>() {
            @Override
            protected ResStatusRsp doInBackground(Void... params) {
                // The status endpoint takes resId and the user id in its URL; rqt is passed as
                // well.
                return HttpCommand.genericMethod(ActivityOfflineDetailActivity.this, rqt, APIConstan4RestFULL.getResStatus(resId, innerUserInfo.getUserId()), ResStatusRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(ResStatusRsp result) {
                super.onPostExecute(result);
                if (isFinishing() || result == null || !result.isSuc()) {
                    return;
                }
                // Uses the same label, colour and icon pairs as collectCourse, so collectCourse's
                // label check stays in step with the server state.
                if (result.getData().isCollectStatus()) { // 已收藏
                    tvCollect.setText("已收藏");
                    tvCollect.setTextColor(Color.parseColor("#7fc369"));
                    ivcollection.setImageResource(R.drawable.favor_full);
                } else {
                    tvCollect.setText("收藏");
                    tvCollect.setTextColor(Color.parseColor("#999999"));
                    ivcollection.setImageResource(R.drawable.favor_default);

                }
            }
        }.setContext(ActivityOfflineDetailActivity.this).executeImmediately();
    }

    /**
     * Runs once per finished page load. Each img gets max-width 100%, so images wider than the
     * WebView scale down while smaller ones keep their size.
     */
    private void rederImgTagByJS() {
        //将img改为自适应大小
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.maxWidth = '100%';   " +
                "}" +
                "})()");
    }
}

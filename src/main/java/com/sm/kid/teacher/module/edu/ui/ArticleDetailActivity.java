/*
 * Shows one article in a WebView and lets the teacher favourite or share it. The resource id read
 * from the launching Intent in initView drives three separate steps started from onCreate. The
 * course detail request stores mDataBean for sharing. The status request sets the favourite label
 * and icon. The WebView loads the shared-article page for that id. The favourite label's text
 * doubles as state: collectCourse reads it to choose between collecting and un-collecting, and
 * both network callbacks rewrite it.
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

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.ShareInfoUtil;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.entity.CourseCollectRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRsp;
import com.sm.kid.teacher.module.edu.entity.InnerUserInfo;
import com.sm.kid.teacher.module.edu.entity.ResStatusRqt;
import com.sm.kid.teacher.module.edu.entity.ResStatusRsp;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    /**
     * Taken from the "resId" extra, falling back to 0 when the extra is absent; it is used in
     * every request here and in the article URL.
     */
    private long resId;

    private TextView tvCollect;
    private TextView tvShare;
    private ImageView ivcollection;
    private LinearLayout llCollect;
    private LinearLayout llShare;

    /**
     * Detail from loadData; it stays null until that request succeeds with data, and until then
     * the share button only shows a toast.
     */
    private CourseDetailRsp.DataBean mDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below read webView and resId, which are assigned only in initView, so initView
        // must already have run by the end of super.onCreate.
        setContentView(R.layout.article_detail);
        super.onCreate(savedInstanceState);
        loadData();
        getResStatus();
        // The page address is the share-article base with the numeric id appended, so id 42 gives
        // the base followed by "42". The share action sends this same address.
        webView.loadUrl(APIConstan4RestFULL.getEduShareArticle() + resId);

    }

    @Override
    public void initView() {
        super.initView();
        resId = getIntent().getLongExtra("resId", 0);
        back.setVisibility(View.VISIBLE);
        title.setText("文章详情");
        tvCollect = (TextView) findViewById(R.id.btnCollect);
        tvShare = (TextView) findViewById(R.id.btnShare);
        ivcollection = (ImageView) findViewById(R.id.iv_collection_course);
        llCollect = (LinearLayout) findViewById(R.id.llCollect);
        llShare = (LinearLayout) findViewById(R.id.llShare);

        llCollect.setOnClickListener(this);
        llShare.setOnClickListener(this);


        webView = (WebView) findViewById(R.id.webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // A color of 0 is fully transparent, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以打开新窗口
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // The image-width script is injected each time a page finishes loading, once its img tags
        // exist in the document; injecting before the load would find no images.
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
                // Sharing needs the title and cover image from the detail response, so before
                // loadData succeeds a network-error toast is shown instead.
                if (mDataBean != null) {
                    ShareInfoUtil.shareInfo(this, mDataBean.getTitle(), "", mDataBean.getCoverImgUrl(), APIConstan4RestFULL.getEduShareArticle() + resId);
                } else {
                    DialogUtil.ToastMsg(getApplicationContext(), "网络开小差");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the course detail with a GET. The id travels in the URL built by getCourseDetail, so
     * the request object passed is an empty BaseRequest.
     */
    private void loadData() {
        final CourseDetailRqt rqt = new CourseDetailRqt();
        rqt.setResId(resId);
        final AsyncTaskWithProgressT<CourseDetailRsp> asyncTaskWithProgressT = new AsyncTaskWithProgressT<CourseDetailRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected CourseDetailRsp doInBackground(Void... params) {
                BaseRequest baseRequest = new BaseRequest();
                return HttpCommand.genericMethod(ArticleDetailActivity.this, baseRequest, APIConstan4RestFULL.getCourseDetail(resId), CourseDetailRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(CourseDetailRsp result) {
                super.onPostExecute(result);
                // Results that arrive while the activity is finishing are dropped, so views of a
                // closing screen are not touched.
                if (!ArticleDetailActivity.this.isFinishing()) {
                    if (result != null && result.isSuc()) {
                        if (result.getData() != null) {
                            mDataBean = result.getData();
                        }
                    }
                }
            }
        };
        asyncTaskWithProgressT.setContext(this).executeImmediately();
    }

    /**
     * 收藏课程
     */
    private void collectCourse() {
        // The current label picks the action. Exactly "收藏" means not yet collected, so the request
        // collects; any other text, such as "已收藏" or the layout's initial text, un-collects.
        final boolean isCollect = "收藏".equals(tvCollect.getText().toString());
        final CourseCollectRqt rqt = new CourseCollectRqt();
        final InnerUserInfo innerUserInfo = InnerUserSingleton.getInstance();
        rqt.setUserId(innerUserInfo.getUserId());
        rqt.setResId(resId);
        // The status code sent is 0 to collect and 1 to cancel.
        if (isCollect) {
            rqt.setCollectStatus(0);//收藏
        } else {
            rqt.setCollectStatus(1);//取消收藏
        }
        final AsyncTaskWithProgressT<BaseResponse> asyncTaskWithProgressT = new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ArticleDetailActivity.this, rqt, APIConstan4RestFULL.postCourseCollect(), BaseResponse.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!ArticleDetailActivity.this.isFinishing()) {
                    if (result != null && result.isSuc()) {
                        // The label flips only on a successful response. On failure it keeps its
                        // old text, so the next tap repeats the same action.
                        if (isCollect) {
                            tvCollect.setText("已收藏");
                            tvCollect.setTextColor(Color.parseColor("#7fc369"));
                            ivcollection.setImageResource(R.drawable.favor_full);
                        } else {
                            DialogUtil.ToastMsg(ArticleDetailActivity.this, "取消收藏成功");
                            tvCollect.setText("收藏");
                            tvCollect.setTextColor(Color.parseColor("#999999"));
                            ivcollection.setImageResource(R.drawable.favor_default);
                        }
                    }
                }
            }
        };
        asyncTaskWithProgressT.setContext(this).executeImmediately();
    }


    /**
     * Asks the server whether the current user has already collected this resource. The user and
     * resource ids go both into the request object and into the GET URL.
     */
    private void getResStatus() {
        final InnerUserInfo innerUserInfo = InnerUserSingleton.getInstance();
        final ResStatusRqt rqt = new ResStatusRqt();
        rqt.setUserId(innerUserInfo.getUserId());
        rqt.setResId(resId);
        final AsyncTaskWithProgressT<ResStatusRsp> asyncTaskWithProgressT = new AsyncTaskWithProgressT<ResStatusRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ResStatusRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ArticleDetailActivity.this, rqt, APIConstan4RestFULL.getResStatus(resId, innerUserInfo.getUserId()), ResStatusRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(ResStatusRsp result) {
                super.onPostExecute(result);
                if (!ArticleDetailActivity.this.isFinishing()) {
                    if (result != null && result.isSuc()) {
                        // The label set here is the state that collectCourse later reads to decide
                        // what a tap does.
                        if (result.getData().isCollectStatus()) {
                            tvCollect.setText("已收藏");
                            tvCollect.setTextColor(Color.parseColor("#7fc369"));
                            ivcollection.setImageResource(R.drawable.favor_full);
                        } else {
                            tvCollect.setText("收藏");
                            tvCollect.setTextColor(Color.parseColor("#999999"));
                            ivcollection.setImageResource(R.drawable.favor_default);
                        }
                    }
                }
            }
        };
        asyncTaskWithProgressT.setContext(this).executeImmediately();
    }
    /**
     * Runs an inline script through a javascript: URL that sets max-width 100% on every img
     * element, so wide images shrink to the view width. It depends on JavaScript being enabled in
     * initView.
     */
    private void rederImgTagByJS() {

        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%';   " +
                "}" +
                "})()");
    }

}

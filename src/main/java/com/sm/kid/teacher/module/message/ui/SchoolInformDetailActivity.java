/*
 * Shows one school notice, passed in as the intent extra "model", by fetching its detail from the
 * server and rendering it in a pull-to-refresh web view. onCreate reads the model and calls
 * loadData, which posts the notice id and the current teacher id on a background task. A
 * successful response fills the read-count label and either loads the content as a URL or renders
 * it as inline HTML. Pulling down re-runs loadData, while the web clients drive the progress bar
 * and the loading overlay during page loads.
 */
package com.sm.kid.teacher.module.message.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshWebView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.entity.PlatformInformDetailRqt;
import com.sm.kid.teacher.module.message.entity.PlatformInformDetailRsp;
import com.tencent.android.tpush.XGPushManager;

public class SchoolInformDetailActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<WebView> {

    private PullToRefreshWebView webView;

    private PlatformInform mModel;
    private LinearLayout loading;

    private ProgressBar bar_load;

    private TextView personNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. personNumber is only assigned in initView, so
        // initView must have run before it is used below.
        setContentView(R.layout.activity_schoolinform_detail);
        super.onCreate(savedInstanceState);
        // The "model" extra is required: without it mModel is null and the next line throws.
        mModel = (PlatformInform) getIntent().getSerializableExtra("model");

        // For notices that carry department ids, the read count is hidden here. The response
        // handler never sets it back to VISIBLE, so it stays hidden.
        if (!TextUtils.isEmpty(mModel.getDeptIds())) {
            personNumber.setVisibility(View.GONE);
        }
        loadData();

    }

    @Override
    protected void onStop() {
        super.onStop();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Called on create and again on every pull-down, so each refresh re-fetches and redraws the
     * whole notice.
     */
    private void loadData() {
        final PlatformInformDetailRqt param = new PlatformInformDetailRqt();
        param.setInfoId(mModel.getInfoId());
        param.setTeacherId(UserSingleton.getInstance().getTeacherId());

        new AsyncTaskWithProgressT<PlatformInformDetailRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected PlatformInformDetailRsp doInBackground(Void... params) {
                String url = "https://api.school-service.example/kid4/teacher/message/getPlatformInformDetail";
                // The result may be null, which onPostExecute treats like a failed response.
                return HttpCommand.genericMethod(
                        SchoolInformDetailActivity.this, param, url,
                        PlatformInformDetailRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformInformDetailRsp result) {
                super.onPostExecute(result);
                // If the activity is closing, all UI updates are skipped, including stopping the
                // refresh indicator.
                if (!isFinishing()) {
                    if (result != null && result.isSuc()
                            && result.getModel() != null) {
                        String content = result.data.infoContent;

                        // If viewed is 3 and unviewed is 5, the label reads 已阅人数(3/8). When both
                        // are 0, the label is hidden instead.
                        if (result.data.getViewedNumber()
                                + result.data.getUnviewedNumber() == 0) {
                            personNumber.setVisibility(View.GONE);
                        } else {
                            personNumber
                                    .setText("已阅人数("
                                            + result.data.getViewedNumber()
                                            + "/"
                                            + (result.data.getViewedNumber() + result.data
                                                    .getUnviewedNumber()) + ")");
                        }
                        // Content that begins with an http or https scheme is treated as a page
                        // address. Anything else is rendered as an HTML string with no base URL.
                        if (content.startsWith("http://") || content.startsWith("https://")) {
                            webView.getRefreshableView()
                                    .loadUrl(content);
                        } else {
                            webView.getRefreshableView()
                                    .loadDataWithBaseURL(null, content,
                                            "text/html", "utf-8", null);
                        }
                    }
                    // Runs whether or not the response succeeded, so a failed pull-down still
                    // releases the pull-to-refresh header.
                    webView.onRefreshComplete();
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void initView() {
        super.initView();
        personNumber = (TextView) findViewById(R.id.activity_message_reading_btn);

        back.setVisibility(View.VISIBLE);
        title.setText("消息详情");

        // The button linking to the full notice list is shown unless the caller passed isIndex as
        // true. A missing extra counts as false.
        if (getIntent().getBooleanExtra("isIndex", false) == false) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("全部通知");
        }

        bar_load = (ProgressBar) findViewById(R.id.bar_load);

        loading = (LinearLayout) findViewById(R.id.chart_f10_loading);
        webView = (PullToRefreshWebView) findViewById(R.id.chart_f10_webview);
        webView.setOnRefreshListener(this);
        // Only pull-down is enabled, so onPullUpToRefresh is never expected to fire.
        webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView.getRefreshableView()
                .getSettings()
                .setDefaultTextEncodingName("utf-8");
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView()
                .getSettings()
                .setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getRefreshableView().setWebViewClient(new MyWebViewClient());

        // A colour of 0 is fully transparent, letting the layout's background show through.
        webView.setBackgroundColor(0);
        webView.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. At any lower value, such as 40, it is made visible
                // again if it was hidden and then set to that progress, so a new load re-shows it.
                if (newProgress == 100) {
                    bar_load.setVisibility(View.INVISIBLE);
                } else {
                    if (bar_load.getVisibility() == View.INVISIBLE) {
                        bar_load.setVisibility(View.VISIBLE);
                    }
                    bar_load.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.right_btn:
                // 查看全部消息
                startActivity(SchoolInformIndexActivity.class);
                break;
            // Opens the reader list for this notice, keyed by its infoId.
            case R.id.activity_message_reading_btn:
                // 查看全部阅读人数
                Intent intent = new Intent(this,
                        SchoolInformDetailReadActivity.class);
                intent.putExtra("infoId", mModel.getInfoId());
                startActivity(intent);
        }
    }

    /**
     * Triggered by the pull-down gesture enabled in initView.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<WebView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<WebView> refreshView) {
    }

    /**
     * Shows the loading overlay when a page starts and hides it when the page finishes or fails,
     * so an error does not leave the overlay stuck on screen.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default WebViewClient returns false here, so links open inside this WebView
            // rather than in an external browser.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            loading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // The loading overlay is hidden on error as well, since onPageFinished is not relied
            // on to follow a failed load.
            loading.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}

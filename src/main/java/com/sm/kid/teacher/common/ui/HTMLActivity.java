/*
 * Shows a web page under a title bar. The URL and title come from the intent extras, the page's
 * own title fills in when none was given, and the progress bar tracks loading. The back button and
 * the back key step back through the page history before closing, and the right button shares the
 * page.
 */
package com.sm.kid.teacher.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ShareInfoUtil;

/**
 * 带标题的网页：打开 urlstr_html，标题为 titlestr_html（没有时用网页的标题），
 * IsNeedShare 为 true（默认）时右上角可分享该网页。子类可改 urlStr 后调用 loadData。
 */
@SuppressLint("SetJavaScriptEnabled")
public class HTMLActivity extends BaseActivity {
    public static final String URLSTR_HTML = "urlstr_html";
    public static final String TITLESTR_HTML = "titlestr_html";
    public static final String ISNEEDSHARE = "IsNeedShare";

    protected WebView webView;
    protected String urlStr;
    protected String titleStr;
    private ProgressBar bar_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and extras are set before super.onCreate. loadData comes last because it uses
        // webView, which only initView assigns.
        setContentView(R.layout.activity_html5);
        this.urlStr = getIntent().getStringExtra(URLSTR_HTML);
        this.titleStr = getIntent().getStringExtra(TITLESTR_HTML);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the web view destroyed before the activity tears down; the web
        // view cannot be used afterwards.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText(titleStr);
        bar_load = (ProgressBar) findViewById(R.id.bar_load);

        webView = (WebView) findViewById(R.id.chart_f10_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden but keeps its space; any other value, such as 40, shows
                // the bar at that amount.
                if (newProgress == 100) {
                    bar_load.setVisibility(View.INVISIBLE);
                } else {
                    bar_load.setVisibility(View.VISIBLE);
                    bar_load.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String titlestr) {
                super.onReceivedTitle(view, titlestr);
                // 没有传入标题时用网页的标题
                if (TextUtils.isEmpty(titleStr)) {
                    title.setText(titlestr);
                }
            }
        });
        setPageCacheCapacity(webView.getSettings());

        // Sharing is on when the extra is missing, since the default is true.
        if (getIntent().getBooleanExtra(ISNEEDSHARE, true)) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("分享");
        }
    }

    public void loadData() {
        // A null or empty URL loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(urlStr)) {
            webView.loadUrl(urlStr);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.right_btn:
                // Shares the title as shown together with urlStr, the address the activity opened
                // with, not any page the user has navigated to since.
                ShareInfoUtil.shareInfo(this, title.getText().toString(), "星光早教，专业幼教，科学育儿。", null, urlStr);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while the page still has
        // history to go back through.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the mall page in a WebView. onCreate reads the url extra, lets super.onCreate run initView
 * to colour the bar and set up the WebView, then loads the url if it is not empty. Navigations
 * stay in the same WebView, and each page title becomes the bar title. The page calls CreditBridge
 * methods under the duiba_app name; each one moves to the UI thread and forwards to the static
 * creditsListener if one is set. Back, from the bar or the hardware key, walks the WebView history
 * before closing.
 */
package com.sm.kid.teacher.module.more.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;

/**
 * 积分商城：在网页中打开 url（积分兑换页）。标题栏颜色取 navColor，标题文字颜色取 titleColor。
 * 网页通过 JS 对象 duiba_app 通知分享、登录、复制券码和刷新积分，这些事件交给 creditsListener 处理。
 */
@SuppressLint("SetJavaScriptEnabled")
public class CreditActivity extends BaseActivity {

    /**
     * 商城页面的回调；由打开本页的界面在 startActivity 之后设置。
     */
    public static CreditsListener creditsListener;

    /**
     * Assigned in initView, so it is null until super.onCreate has run; onDestroy checks for null
     * before using it.
     */
    protected WebView mWebView;
    protected String url;

    public interface CreditsListener {
        /**
         * 网页请求分享当前活动
         */
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
                          String shareSubtitle);

        /**
         * 网页要求用户登录
         */
        void onLoginClick(WebView webView, String currentUrl);

        /**
         * 网页复制了券码
         */
        void onCopyCode(WebView webView, String code);

        /**
         * 网页通知积分已变
         */
        void onLocalRefresh(WebView webView, String credits);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_credit);
        url = getIntent().getStringExtra("url");
        // BaseActivity.onCreate runs initView, which finds the views of the layout set above
        super.onCreate(savedInstanceState);
        // Loading waits until here because mWebView exists only after super.onCreate; an empty or
        // missing url leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        // Empty or missing colour extras keep the layout's colours; Color.parseColor throws
        // IllegalArgumentException on a string it cannot read, such as "#12345".
        if (!TextUtils.isEmpty(navColor)) {
            findViewById(R.id.lyCreditTitleBar).setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            title.setTextColor(Color.parseColor(titleColor));
            back.setTextColor(Color.parseColor(titleColor));
        }

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The page can call only the @JavascriptInterface methods of this object, reached as
        // duiba_app.
        mWebView.addJavascriptInterface(new CreditBridge(), "duiba_app");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // 商城内的页面都在本页打开
                view.loadUrl(newUrl);
                // loadUrl has already started the load here, so returning true tells the WebView
                // not to handle the URL again.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                title.setText(pageTitle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            goBackOrFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            // Returning true consumes the key, so the default back handling, which would finish
            // the activity at once, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        // Each back press pops one history entry; the activity finishes only when no history is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 网页调用的方法运行在 WebView 的线程上，回调切回主线程再交给 creditsListener。
     */
    private class CreditBridge {

        @JavascriptInterface
        public void share(final String shareUrl, final String shareThumbnail, final String shareTitle,
                          final String shareSubtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // creditsListener is read when the posted task runs, not when the page called,
                    // so if the listener is cleared in between, the event is dropped silently.
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // getUrl is read inside the UI-thread task, so it gives the page shown at
                        // that moment.
                        creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, credits);
                    }
                }
            });
        }
    }
}

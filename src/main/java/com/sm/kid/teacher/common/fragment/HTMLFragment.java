/*
 * Shows a web page in a WebView and sends four kinds of link inside it to native screens instead.
 * getInstance stores the start URL, and onCreateView loads it after initView has wired up the
 * WebView, progress bar and reload icon. Page progress drives the bar, and each load spins the
 * reload icon until the page finishes or fails. MyWebViewClient sends alipays: links to an
 * external app, video links to TXVideoPlayer, vote links to BabyVoteCreateActivity and vote-share
 * links to the share helper. Any other link loads in the WebView.
 */
package com.sm.kid.teacher.common.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.TXVideoPlayer;
import com.sm.kid.teacher.common.util.ShareInfoUtil;
import com.sm.kid.teacher.module.teaching.ui.BabyVoteCreateActivity;

/**
 * 基本HTML 类
 */
public class HTMLFragment extends BaseFragment {
    private View mView;
    private WebView webView;
    private ProgressBar bar_load;
    private ImageView imgReload;
    /**
     * URL that reloadPage loads. It is set through setURL and replaced whenever a vote link is
     * opened.
     */
    private String mURL;
    /**
     * Request code under which the result of BabyVoteCreateActivity returns to this fragment.
     */
    private static final int ACTION_BABY_VOTE = 160;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_html, container, false);
        // initView must run before reloadPage, because reloadPage uses imgReload and webView.
        initView();
        reloadPage();
        return mView;
    }

    public static HTMLFragment getInstance(String url) {
        HTMLFragment f = new HTMLFragment();
        f.setURL(url);
        return f;
    }

    @Override
    public void initView() {
        imgReload = (ImageView) mView.findViewById(R.id.imgReload);
        imgReload.setOnClickListener(this);

        webView = (WebView) mView.findViewById(R.id.chart_f10_webview);
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new MyWebViewClient());
        // A background colour of 0 is fully transparent, so the fragment's layout shows behind the
        // page.
        webView.setBackgroundColor(0);

        bar_load = (ProgressBar) mView.findViewById(R.id.bar_load);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // A wide viewport together with overview mode fits the page width to the screen, and
        // SINGLE_COLUMN lays the text out in one column.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);

        // A WebView holds a single chrome client, so this one replaces the plain client set above.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again first, so a new navigation
                // brings back a bar that the previous page hid.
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

    private void reloadPage() {
        // The spin started here is cleared in onPageFinished or onReceivedError.
        if (isAdded()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.loading);
            imgReload.startAnimation(animation);
            webView.loadUrl(mURL);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (!TextUtils.isEmpty(url)) {
                // startActivity throws when no installed app handles this scheme. The dialog then
                // offers a download page instead.
                if (url.startsWith("alipays:")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog
                                .Builder(getContext())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                })

                                .setNegativeButton("取消", null)
                                .show();
                    }
                    // Returns true even after the dialog, so the WebView never tries to load the
                    // scheme itself.
                    return true;
                } else if (url.contains("/video") && url.contains("url") && url.contains("mediaType") && url.contains("&")) {
                    // query is expected as url=...&mediaType=...
                    String[] parts = url.split("\\?");
                    if (parts.length > 1) {
                        String subStr = parts[1];
                        int index = subStr.indexOf("&");
                        int mediaTypeStart = ("&mediaType=").length() + index;
                        // Guards both substring calls: index must leave room for "url=", and
                        // mediaTypeStart must not pass the end.
                        if (index >= "url=".length() && mediaTypeStart <= subStr.length()) {
                            String strMediaURL = subStr.substring("url=".length(), index);
                            String mediaType = subStr.substring(mediaTypeStart);
                            Intent intent = new Intent(getContext(), TXVideoPlayer.class);
                            intent.putExtra("P_URL", strMediaURL);
                            intent.putExtra("P_MEDIA_TYPE", mediaType);
                            intent.putExtra("P_TITLE", "视频直播");
                            startActivity(intent);
                            return true;
                        }
                    }
                } else if (url.contains("appJoinVote") && url.contains("voteId") && url.contains("userId")) {
                    // Stored as the page to reload, so pressing the reload icon afterwards loads
                    // this vote link.
                    mURL = url;
                    // query is expected to start with voteId=...&
                    String[] parts = url.split("\\?");
                    if (parts.length > 1) {
                        String subStr = parts[1];
                        int index = subStr.indexOf("&");
                        // The id is the text between "voteId=" and the first &. For
                        // voteId=42&userId=7, index is 9 and the id is 42. An id that is not a
                        // number leaves the link to the WebView.
                        if (index >= "voteId=".length()) {
                            String strVoteId = subStr.substring("voteId=".length(), index);
                            long voteId;
                            try {
                                voteId = Long.parseLong(strVoteId);
                            } catch (NumberFormatException e) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                            Intent intent = new Intent(getContext(), BabyVoteCreateActivity.class);
                            intent.putExtra("voteId", voteId);
                            startActivityForResult(intent, ACTION_BABY_VOTE);
                            return true;
                        }
                    }
                } else if (url.contains("/app/family/voteShare?url=")) {
                    int idt = url.indexOf("/app/family/voteShare?url=") + "/app/family/voteShare?url=".length() ;
                    ShareInfoUtil.shareInfo(getContext(), getString(R.string.app_name), "晒娃活动", null, url.substring(idt));
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the reload spin that reloadPage started.
            imgReload.setAnimation(null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error also clears the spin, so the icon stops whether the load succeeds or
            // fails.
            imgReload.setAnimation(null);
        }
    }

    @Override
    public void onClick(View v) {
        // initView registers only the reload icon with this listener.
        if (v.getId() == R.id.imgReload) {
            reloadPage();
        }
    }

    /**
     * Must be set before onCreateView, which loads whatever URL is held at that point. getInstance
     * does this.
     */
    public void setURL(String url) {
        this.mURL = url;
    }
}

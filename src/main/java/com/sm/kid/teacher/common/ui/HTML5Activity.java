/*
 * Shows either a web page or an HTML string in a WebView under the activity's title bar, and turns
 * certain in-page links into native actions. The URL, title and HTML come from intent extras, and
 * loadData prefers the URL. MyWebViewClient sends alipays: links, video links, vote links and
 * vote-share links to other apps, activities or sharing instead of loading them. A vote screen
 * opened for a result makes onActivityResult reload the page. Back steps through the WebView
 * history before finishing, and each step back reveals a close control that finishes at once.
 */
package com.sm.kid.teacher.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.sm.kid.teacher.module.teaching.ui.BabyVoteCreateActivity;
import com.tencent.android.tpush.XGPushManager;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
public class HTML5Activity extends BaseActivity {
    public static final String CONTENTSTR_HTML = "contentstr_html";
    public static final String TITLESTR_HTML = "titlestr_html";
    public static final String URLSTR_HTML = "urlstr_html";
    public static final String ISNEEDSHARE = "ISNEEDSHARE";

    private WebView webView;
    private String titleStr;
	private ProgressBar bar_load;

	private String contentStr;
	private String urlStr;

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are stored before super.onCreate and loadData runs after it; loadData
		// dereferences webView, which is assigned only in initView, so initView must already have
		// run.
		setContentView(R.layout.activity_html5);
		this.urlStr = getIntent().getStringExtra(URLSTR_HTML);
		this.titleStr = getIntent().getStringExtra(TITLESTR_HTML);
		this.contentStr = getIntent().getStringExtra(CONTENTSTR_HTML);
		super.onCreate(savedInstanceState);
		loadData();
	}

	@Override
	protected void onDestroy() {
		// The field is nulled after destroy, so nothing that touches webView may run after this
		// point.
		webView.stopLoading();
		webView.destroy();
		webView = null;
		super.onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	@SuppressWarnings("deprecation")
	public void initView() {
		super.initView();
		back.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.chart_f10_webview);
		// From API 19 on, the page is drawn in software instead of through a hardware layer.
		if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
		
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		title.setText(titleStr);
		webView.setWebViewClient(new MyWebViewClient());
		// Color 0 is fully transparent, so the layout background shows behind the page.
		webView.setBackgroundColor(0);
		bar_load=(ProgressBar) findViewById(R.id.bar_load);
		
		webView.getSettings().setJavaScriptEnabled(true);  
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
        webView.getSettings().setSupportZoom(true);  
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);  
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true); 
        
          
        webView.setWebChromeClient(new WebChromeClient(){

        	@Override  
            public void onProgressChanged(WebView view, int newProgress) {  
                // At 100 the bar is hidden; any lower value shows it again if hidden, so the next
                // navigation after a finished load brings the bar back.
                if(newProgress == 100){  
                	bar_load.setVisibility(View.INVISIBLE);
                }else{  
				  if (bar_load.getVisibility() == View.INVISIBLE) {
					  bar_load.setVisibility(View.VISIBLE);
				  }  
				  bar_load.setProgress(newProgress);
                }  
                super.onProgressChanged(view, newProgress);  
            } 
			
			@Override
			public void onReceivedTitle(WebView view, String titlestr) {
				super.onReceivedTitle(view, titlestr);
				// The page's own title is used only when the TITLESTR_HTML extra left the title
				// text empty.
				if(title.getText().length()==0){
					title.setText(titlestr);
				}
			}

		});
        webView.setOnLongClickListener(new View.OnLongClickListener() {
			
			// Returning true consumes the long press, so the WebView never gets it.
			@Override
			public boolean onLongClick(View v) {
				// 禁止长按弹出系统菜单
				return true;
			}
		});
        setPageCacheCapacity(webView.getSettings());
        // The share button appears only when the ISNEEDSHARE extra is true; its click shares
        // titleStr and urlStr.
        if(getIntent().getBooleanExtra(ISNEEDSHARE, false)){
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setText("分享");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Mirrors the back key: step back in history if possible, otherwise finish.
			if (webView.canGoBack()) {
				webView.goBack();
				goBackViewClose();
			} else {
				finish();
			}
			break;
		case R.id.right_btn:
			ShareInfoUtil.shareInfo(this, titleStr, "星光早教，专业幼教，科学育儿。","http://cdn.example/ade7f866-83f4-4593-9a84-8845d51165ba.png",urlStr);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			goBackViewClose();
			result = true;
		}else{
			// With no history, back finishes the activity and the key is still passed on to the
			// superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			result=super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	// Called after every step back; setting the same listener again each time does no harm.
	private void goBackViewClose(){
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void loadData(){
		// A non-empty URL wins over the HTML content; with neither, nothing is loaded and the page
		// stays blank.
		if(!TextUtils.isEmpty(urlStr)){
			webView.loadUrl(urlStr);
		}else if(!TextUtils.isEmpty(contentStr)){
			webView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8",null);
		}
		
	}

	// Request code for the vote screen, matched in onActivityResult to reload the page.
	private static final int ACTION_BABY_VOTE = 160;

	// Returns the text after "name=" in the first matching &-separated pair after the first '?',
	// with no decoding; e.g. "x?mediaType=2&url=abc" with "url" gives "abc". The "=" in the test
	// keeps "url" from matching a "urlx=" pair.
	private static String getQueryValue(String url, String name) {
		int q = url.indexOf('?');
		if (q < 0) {
			return null;
		}
		for (String pair : url.substring(q + 1).split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTION_BABY_VOTE && resultCode == RESULT_OK) {
			webView.reload();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String  urlstr) {
			if(!TextUtils.isEmpty(urlstr)) {
				if (urlstr.startsWith("alipays:")) {
					// startActivity throws when no app handles the alipays: scheme, and the dialog
					// then offers an install link instead.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr)));
					} catch (Exception e) {
						new AlertDialog.Builder(HTML5Activity.this)
								.setMessage("未检测到支付宝客户端，请安装后重试。")
								.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Uri alipayUrl = Uri.parse("https://d.alipay.com");
										startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
									}
								}).setNegativeButton("取消", null).show();
					}
					return true;
				} else if (urlstr.contains("/video") && urlstr.contains("url") && urlstr.contains("mediaType") && urlstr.contains("&")) {
					// Reads the "url" and "mediaType" query parameters in any order; e.g.
					// "url=abc&mediaType=2" gives media "abc" and type "2". The player is opened
					// only when both are present.
					String strMediaURL = getQueryValue(urlstr, "url");
					String mediaType = getQueryValue(urlstr, "mediaType");
					if (strMediaURL != null && mediaType != null) {
						Intent intent = new Intent(HTML5Activity.this, TXVideoPlayer.class);
						intent.putExtra("P_URL", strMediaURL);
						intent.putExtra("P_MEDIA_TYPE", mediaType);
						intent.putExtra("P_TITLE", "视频直播");
						startActivity(intent);
					}
					// True is returned even when a parameter is missing, so the page never
					// navigates to the video link.
					return true;
				} else if (urlstr.contains("appJoinVote") && urlstr.contains("voteId") && urlstr.contains("userId")) {
					contentStr = urlstr;
					// Reads the "voteId" query parameter in any position; e.g.
					// "voteId=42&userId=7" gives "42". A missing or non-numeric voteId opens
					// nothing.
					String strVoteId = getQueryValue(urlstr, "voteId");
					try {
						// Long.parseLong throws NumberFormatException for a null value too, so a
						// missing voteId lands in the same empty catch.
						long voteId = Long.parseLong(strVoteId);
						Intent intent = new Intent(HTML5Activity.this, BabyVoteCreateActivity.class);
						intent.putExtra("voteId", voteId);
						startActivityForResult(intent, ACTION_BABY_VOTE);
					} catch (NumberFormatException e) {
					}
					return true;
				} else if (urlstr.contains("/app/family/voteShare?url=")) {
					int idt = urlstr.indexOf("/app/family/voteShare?url=") + "/app/family/voteShare?url=".length();
					ShareInfoUtil.shareInfo(HTML5Activity.this, getString(R.string.app_name),"晒娃活动",null,urlstr.substring(idt));
					return true;
				}
			}
			// Links matching no branch get the default WebViewClient handling.
			return super.shouldOverrideUrlLoading(view, urlstr);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}

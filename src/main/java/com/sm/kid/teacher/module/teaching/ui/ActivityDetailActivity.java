/*
 * Shows one activity's detail page in a WebView. The caller must put a PartyEntity in the intent
 * extra "model", and loadData requests the details by its activityId. On success the screen stores
 * the returned page address and the sign-up count, labels the enroll button with the count and
 * loads the page. MyWebViewClient and the WebChromeClient toggle the loading overlay and the
 * progress bar. Taps open the comments, the sign-up list or the activity index, or close the
 * screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.entity.PartyDetailsEntity;
import com.sm.kid.teacher.module.teaching.entity.PartyDetailsRqt;
import com.sm.kid.teacher.module.teaching.entity.PartyDetailsRsp;
import com.sm.kid.teacher.module.teaching.entity.PartyEntity;
import com.tencent.android.tpush.XGPushManager;

/**
 * @title 活动详情界面
 */
public class ActivityDetailActivity extends BaseActivity {

	private WebView webView;
	private String urlStr;
	private String contentStr;
	private LinearLayout loading;
	private ProgressBar bar_load; //进度条
	private PartyEntity mModel;
	private TextView enroll;
	private int countApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activity_detail);
		super.onCreate(savedInstanceState);
		// If the extra is missing, mModel is null and the background request in loadData throws on
		// getActivityId.
		mModel = (PartyEntity) getIntent().getSerializableExtra("model");
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		back.setText("返回");
		back.setVisibility(View.VISIBLE);
		title.setText("活动详情");
		bar_load = (ProgressBar) findViewById(R.id.bar_load);
		loading = (LinearLayout) findViewById(R.id.chart_f10_loading);
		enroll = (TextView)findViewById(R.id.enroll);
		webView = (WebView) findViewById(R.id.chart_f10_webview);
		// From KitKat on, the page is drawn with a software layer instead of hardware
		// acceleration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setBackgroundColor(0); // 设置背景色
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//设置进度条
				if (newProgress == 100){
					// Exactly 100 hides the bar; any lower value shows it again and updates its
					// progress, so a new page load brings the bar back.
					bar_load.setVisibility(View.INVISIBLE);
				}else{
					if (bar_load.getVisibility() == View.INVISIBLE){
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
			case R.id.comment :
				Intent intent =new Intent(ActivityDetailActivity.this,ActivityReplyIndexActivity.class);
				intent.putExtra("activityId",mModel.getActivityId());
				startActivity(intent);
				break;
			case R.id.allParty:
				// Opens the activity list and closes this screen so it is not left beneath the
				// list.
				startActivity(ActivityIndexActivity.class);
			   finish();
				break;
			case R.id.enroll:
				Intent intentApply=new Intent(ActivityDetailActivity.this,ActivityApplyIndexActivity.class);
				intentApply.putExtra("activityId",mModel.getActivityId());
				// countApply stays 0 until loadData succeeds, so a tap before then passes 0 to the
				// sign-up screen.
				intentApply.putExtra("countApply",countApply);
				startActivity(intentApply);
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	private void loadData() {
		new AsyncTaskWithProgressT<PartyDetailsRsp>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected PartyDetailsRsp doInBackground(Void... params) {
				PartyDetailsRqt partyDetailsRqt = new PartyDetailsRqt();
				partyDetailsRqt.setActivityId(mModel.getActivityId());
				return HttpCommand.genericMethod(ActivityDetailActivity.this, partyDetailsRqt,
						"https://appservice.kidschool.example/kid4/school/class/activity/activityDetailTeacher",
						PartyDetailsRsp.class);
			}

			@Override
			protected void onPostExecute(PartyDetailsRsp result) {
				super.onPostExecute(result);
				// A failure, an empty payload or a closing screen leaves the page blank and the
				// enroll label unchanged, and nothing retries here.
				if (!isFinishing() &&result != null && result.isSuc() && result.getData() != null) {

							urlStr = result.getData().getActivityHtml();

					((TextView) findViewById(R.id.enroll)).setText("报名(" +result.getData().getCountApply()
							+ ")"  );
					// Kept for the enroll tap, which forwards it to ActivityApplyIndexActivity for
					// that screen's header count.
					countApply= result.getData().getCountApply();
						initWebView();
					}
			}
		}.setContext(this).executeImmediately();
	}

	private void enrollStatus(PartyDetailsEntity data) {
	}

	private void initWebView() {
		// The URL wins. The inline HTML in contentStr is loaded only when the URL is empty, and
		// when both are empty the view is left as it is.
		if (!TextUtils.isEmpty(urlStr)) {
			webView.loadUrl(urlStr);
		} else if (!TextUtils.isEmpty(contentStr)) {
			webView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8", null);
		}
	}

	/**
	 * Shows the loading overlay when a page starts and hides it when the page finishes or fails;
	 * link handling is left to the default WebViewClient behavior.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 点击文章，打开文章url
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loading.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loading.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Tells the push manager that this screen has stopped, after the base class's own onStop
		// handling.
		XGPushManager.onActivityStoped(this);
	}
}

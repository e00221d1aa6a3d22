/*
 * Shows the teacher's bonus-point summary in a header placed on an otherwise empty pull-to-refresh
 * list. loadData fetches the summary on every onResume and on each pull, then fills the header's
 * text views, which initView must have looked up first. The right button and the second tip open
 * an explanation page. The duiba click fetches a URL from the server and hands it to
 * DuibaCreditActivity, and duiba then assigns that class's static creditsListener to show dialogs
 * and toasts for share, login, coupon-copy and point-refresh events.
 */
package com.sm.kid.teacher.module.more.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.StringResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.HTMLActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.more.entity.UserPoint;
import com.sm.kid.teacher.module.more.entity.UserPointRes;

import java.util.ArrayList;

/**
 * 积分
 * 
 */
public class AboutCreditActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
	private PullToRefreshListView ptrView;
	private TextView txtCreditNum;
	private TextView txtCreditLevel;
	private TextView txtLevelTip;
	private TextView txtPercentNum;
	private TextView txtTip;
	private TextView txtTip2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_credit);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back to the foreground, so points spent elsewhere, such
		// as on the redeem page, show up without a manual pull.
		loadData();
	}

	private void loadData() {
		new AsyncTaskWithProgressT<UserPointRes>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected UserPointRes doInBackground(Void... params) {
				return HttpCommand.genericMethod(AboutCreditActivity.this, new BaseRequest(),
						"https://appservice.kidschool.example/kid4/bonusPoint/summary", UserPointRes.class);
			}

			@Override
			protected void onPostExecute(UserPointRes result) {
				if (!isFinishing()) {
					// The pull indicator is stopped before the progress handling, whether or not
					// data arrived, so a failed request does not leave the list spinning.
					ptrView.onRefreshComplete();
					super.onPostExecute(result);
					if (result != null && result.getData() != null) {
						UserPoint model = result.getData();
						txtCreditNum.setText("" + model.getValidatePoint());
						txtCreditLevel.setText("LV" + model.getVipLevel());
						// %d needs integer values; for example, level 3 with 120 points left gives
						// 还差120分即可升级到LV4.
						txtLevelTip.setText(String.format("还差%d分即可升级到LV%d", model.getNextLevePoint(),
								model.getVipLevel() + 1));

						// Rank is a fraction turned into a whole percent by truncation. 0.737
						// becomes 73, which is at least 50 and picks the congratulating texts,
						// while 0.499 becomes 49 and picks the keep-trying ones.
						int percentNum = (int) (model.getRank() * 100.0);
						txtPercentNum.setText("" + percentNum);
						if (percentNum >= 50) {
							txtTip.setText("恭喜你超过了");
							txtTip2.setText("再接再厉>>");
						} else {
							txtTip.setText("只超过了");
							txtTip2.setText("继续努力>>");
						}
					}
				}
			}
		}.setContext(this).executeImmediately();
	}

	@Override
	public void initView() {
		super.initView();
		title.setText("我的积分");
		back.setText("返回");
		back.setVisibility(View.VISIBLE);
		right_btn.setText("说明");
		right_btn.setVisibility(View.VISIBLE);

		// The header is inflated without a parent and added to the list below; the text-view
		// fields are found inside it, not in the activity layout.
		View Header = getLayoutInflater().inflate(R.layout.header_about_credit, null);
		RoundImageView headImg = (RoundImageView) Header.findViewById(R.id.headImg);
		if (!TextUtils.isEmpty(UserSingleton.getInstance().getPortraitUrl())) {
			ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getPortraitUrl()), headImg,
					ImageLoadUtil.getImageOptions4Potrail());
		}
		txtCreditNum = (TextView) Header.findViewById(R.id.creditNum);
		txtCreditLevel = (TextView) Header.findViewById(R.id.creditLevel);
		txtLevelTip = (TextView) Header.findViewById(R.id.levelTip);
		txtPercentNum = (TextView) Header.findViewById(R.id.percentNum);
		txtTip = (TextView) Header.findViewById(R.id.tip);
		txtTip2 = (TextView) Header.findViewById(R.id.tip2);
		txtTip2.setOnClickListener(this);

		ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.getRefreshableView().addHeaderView(Header);
		ptrView.setOnRefreshListener(this);
		// The adapter is empty, so the list has no rows and shows only the header.
		ptrView.getRefreshableView().setAdapter(new ArrayAdapter<String>(this, 0, 0, new ArrayList<String>()));
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		Intent intent;
		switch (arg0.getId()) {
			case R.id.back :
				finish();
				break;
			case R.id.duiba :
				new AsyncTaskWithProgressT<StringResponse>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						setMessageText("数据加载中，请等待...");
					}

					@Override
					protected StringResponse doInBackground(Void... params) {
						return HttpCommand.genericMethod(AboutCreditActivity.this, new BaseRequest(),
								"https://appservice.kidschool.example/kid4/bonusPoint/login", StringResponse.class);
					}

					@Override
					protected void onPostExecute(StringResponse result) {
						super.onPostExecute(result);
						if (!isFinishing()) {
							// Only a non-empty URL from the login call opens the redeem page.
							if (result != null && !TextUtils.isEmpty(result.getData())) {
								duiba(result.getData());
							}
						}
					}
				}.setContext(this).executeImmediately();
				break;
			case R.id.right_btn :
			// Both the title-bar button and the second tip open the same explanation page.
			case R.id.tip2 :
				intent = new Intent(this, HTMLActivity.class);
				intent.putExtra("urlstr_html", "http://platform.kidschool.example/html/teacher.html");
				intent.putExtra("titlestr_html", "积分说明");
				startActivity(intent);
				break;
		}
	}

	private void duiba(String url) {
		Intent intent = new Intent();
		// The page is set up through extras: navigation colour, title colour and the start URL.
		intent.setClass(this, DuibaCreditActivity.class);
		intent.putExtra("navColor", "#7FC369");
		intent.putExtra("titleColor", "#ffffff");
		intent.putExtra("url", url);
		startActivity(intent);

		// The listener is a static field on the target class and is assigned right after
		// startActivity. The new activity is created later on the main thread, so the listener is
		// in place when the page starts, and each call replaces the previous listener.
		DuibaCreditActivity.creditsListener = new CreditActivity.CreditsListener() {
			/**
			 * 显示活动页的分享信息
			 */
			@Override
			public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
					String shareSubtitle) {
				new AlertDialog.Builder(webView.getContext()).setTitle("分享信息").setItems(
						new String[] { "标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail,
								"链接：" + shareUrl }, null)
						.setNegativeButton("确定", null).show();
			}

			/**
			 * 询问是否跳转登录页面
			 */
			@Override
			public void onLoginClick(WebView webView, String currentUrl) {
				// Neither button has a click handler, so either choice only dismisses the dialog.
				new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？")
						.setPositiveButton("是", null).setNegativeButton("否", null).show();
			}

			/**
			 * 显示已复制的券码
			 */
			@Override
			public void onCopyCode(WebView webView, String code) {
				new AlertDialog.Builder(webView.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code)
						.setPositiveButton("是", null).setNegativeButton("否", null).show();
			}

			/**
			 * 提示本地刷新后的积分
			 */
			@Override
			public void onLocalRefresh(WebView mWebView, String credits) {
				// credits is the point total the web page reports; it is only shown here and is
				// not written to the header.
				Toast.makeText(getApplicationContext(), "触发本地刷新积分：" + credits, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onRefresh() {
		// A pull re-runs the same summary request that is used on resume.
		loadData();
	}
}

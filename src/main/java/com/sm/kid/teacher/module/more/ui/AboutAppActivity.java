/*
 * Shows the teacher app's about screen: initView sets the title, the back button and a version
 * label read from the package manager, and wires the official-site link. onClick opens web pages
 * in HTMLActivity or finishes the screen. A separate background task can fetch about-app JSON,
 * which updateUI parses into the three string fields.
 */
package com.sm.kid.teacher.module.more.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.HTMLActivity;
import com.sm.kid.teacher.module.more.entity.AboutAppRes;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAppActivity extends BaseActivity {

	private String appDesc = "";
	private String serviceTerms = "";
	private String websiteUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.activity_about_app);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		title.setText("关于APP");
		back.setVisibility(View.VISIBLE);

		findViewById(R.id.officialSite).setOnClickListener(this);

		((TextView) findViewById(R.id.verionNumber)).setText("版本号:V" + getVersion());
		String upgradeDesc = "";
		if (!TextUtils.isEmpty(upgradeDesc)) {
			((TextView)findViewById(R.id.txtVersionTag)).setText(upgradeDesc);
		} else {
			findViewById(R.id.txtVersionTag).setVisibility(View.GONE);
		}
	}
	
	private void updateUI(AboutAppRes model) {
		// Empty data leaves the fields unchanged, and missing keys become empty strings. A
		// malformed body throws in the JSONObject constructor before any field is assigned, so all
		// three fields keep their old values.
		if (!TextUtils.isEmpty(model.getData())) {
			try {
				JSONObject json = new JSONObject(model.getData());
				appDesc = json.optString("appDesc", "");
				serviceTerms = json.optString("serviceTerms", "");
				websiteUrl = json.optString("websiteUrl", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadData() {
		new AsyncTaskWithProgressT<AboutAppRes>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected AboutAppRes doInBackground(Void... params) {
				return HttpCommand.genericMethod(AboutAppActivity.this, new BaseRequest(),
						"https://appservice.kidschool.example/kid4/setting/getAboutApp", AboutAppRes.class);
			}

			@Override
			protected void onPostExecute(AboutAppRes result) {
				super.onPostExecute(result);
				// Skips the update once the activity is finishing, and ignores null or
				// unsuccessful responses.
				if (!isFinishing()) {
					if (result != null && result.isSuc()) {
						updateUI(result);
					}
				}
			}
		}.setContext(this).executeImmediately();
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.officialSite : {
				intent = new Intent(this, HTMLActivity.class);
				intent.putExtra("urlstr_html", "http://www.kidschool.example");
				// Both web links open HTMLActivity with the URL in urlstr_html and sharing turned
				// off.
				intent.putExtra("IsNeedShare", false);
				startActivity(intent);
			}
				break;
			case R.id.lyServiceTerm : {
				intent = new Intent(this, HTMLActivity.class);
				intent.putExtra("urlstr_html",
						"http://platform.kidschool.example/html/app/resource/service/teacherServiceTerms.html");
				intent.putExtra("IsNeedShare", false);
				startActivity(intent);
			}
				break;
			case R.id.back :
				finish();
				break;
		}

	}

	public String getVersion() {
		String versionName = "";
		try {
			PackageManager manager = this.getPackageManager();
			// Flag 0 asks for no extra package details; only versionName is read.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}

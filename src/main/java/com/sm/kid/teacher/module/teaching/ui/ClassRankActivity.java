/*
 * Shows a class ranking web page for the class currently stored as the query class in
 * UserSingleton, and lets the user switch class through ClassSelectorActivity. onCreate builds the
 * page address from the query class id and loads it. Tapping the title, or having no class chosen
 * yet (id 0), opens the single-choice selector. When the selector returns RESULT_OK it has already
 * written the new query class into UserSingleton, so onActivityResult only rebuilds the title and
 * address and reloads.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.HTMLActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;

public class ClassRankActivity extends HTMLActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The class id is concatenated with "" to turn it into text for %s; with no class chosen
		// the page first loads with classId=0 until the picker returns.
		urlStr = String.format("http://platform.kidschool.example/html/app/rank/family/classRankFamily.html?classId=%s",
				UserSingleton.getInstance().getQueryClassId() + "");
		loadData();

		refreshTitleText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ClassSelectorActivity.ACTION_CLASSSELECTOR:
			if (resultCode == RESULT_OK) {
				refreshTitleText();
				urlStr = String.format("http://platform.kidschool.example/html/app/rank/family/classRankFamily.html?classId=%s",
						UserSingleton.getInstance().getQueryClassId() + "");
				loadData();
			} else if (UserSingleton.getInstance().getQueryClassId() == 0) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		}
		if (v.getId() == R.id.title) {
			showClassPicker();
		}
	}
	
	private void refreshTitleText() {
		// Only when the app type is non-zero does the title get the class name and a dropdown icon
		// and become clickable; otherwise it is a plain label and no picker is offered.
		if (UserSingleton.getInstance().getAppType() != 0) {
			String strTitleText = "班级排行-" + UserSingleton.getInstance().getQueryClassName();
			Drawable drawable = getResources().getDrawable(R.drawable.v3_index_dropdown);
			drawable.setBounds(0, 0, DensityUtil.dip2px(15), DensityUtil.dip2px(12));
			// The four characters "icon" are placeholder text that the ImageSpan draws over; for a
			// prefix-plus-name of 8 characters the span covers positions 8 to 12, so the 15x12 dp
			// dropdown image appears right after the name.
			SpannableString spannable = new SpannableString(strTitleText + "icon");
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			spannable.setSpan(span, strTitleText.length(), strTitleText.length() + "icon".length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(spannable);
			title.setOnClickListener(this);

			// Opening the picker here means the very first screen asks for a class when none is
			// set.
			if (UserSingleton.getInstance().getQueryClassId() == 0) {
				showClassPicker();
			}
		} else {
			title.setText("班级排行");
		}
	}

	private void showClassPicker() {
		PlatformClass model = new PlatformClass();
		// The current query class is sent as a one-element list so the selector shows it already
		// checked.
		model.setClassId(UserSingleton.getInstance().getQueryClassId());
		model.setClassName(UserSingleton.getInstance().getQueryClassName());
		ArrayList<PlatformClass> listClass = new ArrayList<PlatformClass>();
		listClass.add(model);

		Intent intent = new Intent(ClassRankActivity.this, ClassSelectorActivity.class);
		intent.putExtra(ClassSelectorActivity.KEY_MUTIL_CHOICE, false);
		intent.putExtra(ClassSelectorActivity.KEY_CLASS_ID_LIST, listClass);
		startActivityForResultNormal(intent, ClassSelectorActivity.ACTION_CLASSSELECTOR);
	}
}

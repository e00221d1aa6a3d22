/*
 * Hosts the favourites screen as three ViewPager pages: courses, then photos, then videos, kept in
 * the fragments list in that order. Tab taps and swipes both go through setCurrentTab, which moves
 * the underline and shows the batch button only on the photo and video pages. The button's label
 * holds the edit state. The first tap puts both media fragments into delete mode. The next tap
 * gathers their selections and, after confirmation, removeMedia sends one delete request and
 * clears the items from both pages.
 */
package com.sm.kid.teacher.module.more.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.MediaCollectDelRqt;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseFragmentActivity;
import com.sm.kid.teacher.module.more.fragment.CollectionCourseFragment;
import com.sm.kid.teacher.module.more.fragment.CollectionMediaFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectionActivity extends BaseFragmentActivity {

	private View vLine2;
	private View vLine3;
	private View vLine4;
	private Button right_btn;

	private ViewPager viewPager;
	private List<BaseFragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collection);
		super.onCreate(savedInstanceState);
		setNavBarTranslucent();
		// initView is called here and must run before setCurrentTab, which uses the line views and
		// the button that initView finds.
		initView();
		setCurrentTab(0);
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText("我的收藏");
		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setText("批量编辑");
		vLine2 = findViewById(R.id.vLine2);
		vLine3 = findViewById(R.id.vLine3);
		vLine4 = findViewById(R.id.vLine4);

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		fragments = new ArrayList<>();
		// The indexes matter: code below casts entries 1 and 2 to CollectionMediaFragment, so the
		// course fragment has to stay at 0.
		fragments.add(CollectionCourseFragment.getInstance());		//1.课程收藏
		fragments.add(CollectionMediaFragment.getInstance("P"));	//2.照片收藏
		fragments.add(CollectionMediaFragment.getInstance("V"));	//3.视频收藏

		// A limit of 3 keeps all pages alive, so neither media fragment's selection is destroyed
		// while another tab is shown.
		viewPager.setOffscreenPageLimit(fragments.size());
		FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
				// The fragment manager may hand back an existing fragment instead of calling
				// getItem, for example after recreation. Storing it keeps the list pointing at the
				// live instances that the delete code calls.
				fragments.set(position, fragment);
				return fragment;
			}
		};
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back : {
				finish();
			}
				break;
			case R.id.right_btn : {
				// The button text doubles as the mode flag, so changing these labels changes which
				// branch is taken.
				if ("批量编辑".equals(right_btn.getText().toString())) {
					right_btn.setText("删除选择");
					((CollectionMediaFragment) fragments.get(1)).setDeletable(true);
					((CollectionMediaFragment) fragments.get(2)).setDeletable(true);
				} else {
					final List<MediaPlayEntity> listFragmentPhoto = ((CollectionMediaFragment) fragments.get(1)).getSelected2Delete();
					final List<MediaPlayEntity> listFragmentVideo = ((CollectionMediaFragment) fragments.get(2)).getSelected2Delete();
					// With nothing selected, the label simply goes back to batch edit and no
					// dialog appears.
					if (listFragmentPhoto.size() + listFragmentVideo.size() == 0) {
						right_btn.setText("批量编辑");
						return;
					}
					DialogUtil.showDialog_Confirm(this, null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Deletion runs only from the confirming button; removeMedia reads the
							// selections again itself.
							CollectionActivity.this.removeMedia();
						}
					}, null);
				}
			}
				break;
			case R.id.txtTab2 : {
				setCurrentTab(0);
				// The txtTab2, txtTab3 and txtTab4 views map to pages 0, 1 and 2. The tab is set
				// directly here and again by onPageSelected when the page actually changes.
				viewPager.setCurrentItem(0);
			}
				break;
			case R.id.txtTab3 : {
				setCurrentTab(1);
				viewPager.setCurrentItem(1);
			}
				break;
			case R.id.txtTab4 : {
				setCurrentTab(2);
				viewPager.setCurrentItem(2);
			}
				break;
		}
	}

	private void setCurrentTab(int index) {
		// Index 0 is the course page, which has no batch editing, so the button is hidden there.
		if (index == 0) {
			vLine2.setVisibility(View.VISIBLE);
			vLine3.setVisibility(View.GONE);
			vLine4.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);
		} else if (index == 1) {
			vLine2.setVisibility(View.GONE);
			vLine3.setVisibility(View.VISIBLE);
			vLine4.setVisibility(View.GONE);
			right_btn.setVisibility(View.VISIBLE);
		} else if (index == 2) {
			vLine2.setVisibility(View.GONE);
			vLine3.setVisibility(View.GONE);
			vLine4.setVisibility(View.VISIBLE);
			right_btn.setVisibility(View.VISIBLE);
		}
	}

	private void removeMedia() {
		final CollectionMediaFragment listFragmentPhoto = ((CollectionMediaFragment) fragments.get(1));
		final CollectionMediaFragment listFragmentVideo = ((CollectionMediaFragment) fragments.get(2));
		final List<MediaPlayEntity> listFragment1 = listFragmentPhoto.getSelected2Delete();
		final List<MediaPlayEntity> listFragment2 = listFragmentVideo.getSelected2Delete();
		StringBuilder stringBuilder = new StringBuilder();
		for (MediaPlayEntity e : listFragment1) {
			// Photo and video album ids are joined with commas; ids 5 and 9 plus 12 give 5,9,12
			// once the trailing comma is dropped below.
			stringBuilder.append(e.getAlbumId() + ",");
		}
		for (MediaPlayEntity e : listFragment2) {
			stringBuilder.append(e.getAlbumId() + ",");
		}
		if (stringBuilder.length() > 0) {
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		final MediaCollectDelRqt rqt = new MediaCollectDelRqt();
		// The joined album ids are sent as the request's record ids.
		rqt.setRecordIds(stringBuilder.toString());
		// The selected lists were captured above, so a successful response removes exactly the
		// entries that were sent.
		new AsyncTaskWithProgressT<BaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(CollectionActivity.this, rqt,
						"https://appservice.kidschool.example/kid4/school/class/record/unMarkRecord", BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					// On failure nothing is reset: delete mode, the label and the selections all
					// stay for another try.
					if (result != null && result.isSuc()) {
						right_btn.setText("批量编辑");
						listFragmentPhoto.setDeletable(false);
						listFragmentVideo.setDeletable(false);
						listFragmentPhoto.removeMedia(listFragment1);
						listFragmentVideo.removeMedia(listFragment2);
					}
				}
			}
		}.setContext(this).setCancelable(false).executeImmediately();
	}
}

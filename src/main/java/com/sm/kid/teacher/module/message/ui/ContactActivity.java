/*
 * Contacts screen with two tabs, shown as a letter-indexed list with a side bar and a search box.
 * One tab lists teachers. The other lists family contacts, or classes when the app type is not 0.
 * Each loader fetches its rows from the server, maps them into Contact objects in its own list,
 * gives each contact a sort letter through fillContact, sorts the list with the pinyin comparator
 * and refreshes the adapter. A tab click puts in a new adapter over that tab's list and calls
 * switchData, which loads any list that is still empty. Pull-to-refresh and the search box both
 * act only on the tab that mTeacherTab marks.
 */
package com.sm.kid.teacher.module.message.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.PinyinUtils;
import com.sm.kid.teacher.common.view.sortListView.ClearEditText;
import com.sm.kid.teacher.common.view.sortListView.ContactSortAdapter;
import com.sm.kid.teacher.common.view.sortListView.ContactSortComparator;
import com.sm.kid.teacher.common.view.sortListView.SideBar;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.contact.entity.GroupMember;
import com.sm.kid.teacher.module.contact.entity.GroupMemberItem;
import com.sm.kid.teacher.module.contact.entity.GroupMemberParam;
import com.sm.kid.teacher.module.contact.entity.TeacherContactInfo;
import com.sm.kid.teacher.module.contact.entity.TeacherContactInfoParam;
import com.sm.kid.teacher.module.contact.entity.TeacherContactInfoRsp;
import com.sm.kid.teacher.module.home.entity.Contact;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRqt;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends BaseActivity {
	/**
	 * mDataTeacher backs the teacher tab; mDataFamily backs the other tab and holds either family
	 * contacts or classes, depending on app type. The loaders clear and refill these lists in
	 * place.
	 */
	private List<Contact> mDataTeacher, mDataFamily;
	private ContactSortAdapter mAdapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	/**
	 * 右侧的字母索引栏
	 */
	private SideBar sideBar;
	private TextView dialog;// 对话框首字母文本控件
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private ContactSortComparator pinyinComparator;
	private SwipeToLoadLayout swipeToLoadLayout;
	private TextView txtTabTeacher, txtTabFamily;
	/**
	 * Stays false until the teacher tab is clicked, matching the first adapter, which is built
	 * over mDataFamily.
	 */
	private boolean mTeacherTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_contact);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		back.setVisibility(View.VISIBLE);
		title.setText("联系人");

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setRefreshing(true);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// mTeacherTab tells which tab is showing.
				if (mTeacherTab) {
					loadData_Teacher();
				} else {
					// The same app-type choice as in switchData: type 0 loads the class's family
					// contacts, any other type loads the platform's classes.
					if (UserSingleton.getInstance().getAppType() == 0) {
						loadData_Family();
					} else {
						loadData_Platform();
					}
				}
			}
		});

		txtTabTeacher = (TextView) findViewById(R.id.txtTabTeacher);
		txtTabFamily = (TextView) findViewById(R.id.txtTabFamily);
		txtTabFamily.setOnClickListener(this);
		txtTabTeacher.setOnClickListener(this);

		pinyinComparator = new ContactSortComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// -1 means no row carries that letter, and the list stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		mDataTeacher = new ArrayList<Contact>();
		mDataFamily = new ArrayList<Contact>();
		// The starting adapter shows the family/class list, in line with mTeacherTab being false.
		mAdapter = new ContactSortAdapter(this, mDataFamily);
		sortListView = (ListView) findViewById(R.id.swipe_target);
		// 取消ListView的分割线
		sortListView.setDividerHeight(0);
		// 使用透明的列表项选择器
		sortListView.setSelector(R.color.clear);
		sortListView.setAdapter(mAdapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, including deletes that leave the box empty, which brings
				// back the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void loadData_Teacher() {
		final TeacherContactInfoParam param = new TeacherContactInfoParam();
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		final String urlString = "https://api.kidschool.example/kid4/teacher/assist/listTeacherContactInfo";
		new AsyncTaskWithProgressT<TeacherContactInfoRsp>() {
			@Override
			protected TeacherContactInfoRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ContactActivity.this, param,
						urlString, TeacherContactInfoRsp.class);
			}

			@Override
			protected void onPostExecute(TeacherContactInfoRsp result) {
				super.onPostExecute(result);
				// UI updates are skipped once the activity is finishing.
				if (!ContactActivity.this.isFinishing()) {
					// The refresh spinner stops on any outcome; on failure the earlier list is
					// kept unchanged.
					swipeToLoadLayout.setRefreshing(false);
					if (result != null && result.isSuc()) {
						mDataTeacher.clear();
						if (result.getData() != null) {
							for (TeacherContactInfo e : result.getData()) {
								Contact model = new Contact();
								model.setName(e.getRealName());
								model.setUserId(e.getUserId());
								model.setPhone(e.getMobile());
								// Left blank here; fillContact sets the real letter after the
								// loop.
								model.setSortLetters("");
								model.setImgHeader(e.getPortraitUrl());
								model.setRelativeName("关系");
								// The signed-in teacher is left out of their own contact list.
								if (e.getUserId() != UserSingleton
										.getInstance().getUserId()) {
									mDataTeacher.add(model);
								}
							}
						}
						// Each contact gets its sort letter before the list is sorted and handed
						// to the adapter.
						fillContact(mDataTeacher);
						Collections.sort(mDataTeacher, pinyinComparator);
						mAdapter.setHasHeader(true);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}.setContext(null).executeImmediately();
	}

	private void loadData_Family() {
		TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
		final GroupMemberParam param = new GroupMemberParam();
		param.setClassId(user.getClassId());
		param.setPlatformId(user.getPlatformId());
		final String urlString = "https://api.kidschool.example/kid4/teacher/assist/listChildContactInfo";
		new AsyncTaskWithProgressT<GroupMember>() {
			@Override
			protected GroupMember doInBackground(Void... params) {
				return HttpCommand.genericMethod(ContactActivity.this, param,
						urlString, GroupMember.class);
			}

			@Override
			protected void onPostExecute(GroupMember result) {
				super.onPostExecute(result);
				if (!ContactActivity.this.isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					if (result != null && result.isSuc()) {
						mDataFamily.clear();
						if (result.getData() != null) {
							for (GroupMemberItem e : result.getData()) {
								Contact model = new Contact();
								// The name is the child's name, then "的", then the relation, or
								// "的家长" when the relation is empty, e.g. child 小明 with relation 妈妈
								// gives "小明的妈妈". A missing child name still yields "的家长" or "的"
								// plus the relation.
								String name = "";
								if (!TextUtils.isEmpty(e.getName())) {
									name += e.getName();
								}
								if (!TextUtils.isEmpty(e.getRelationName())) {
									name += "的" + e.getRelationName();
								} else {
									name += "的家长";
								}
								model.setName(name);
								// For family contacts the userId slot holds the relative's id, not
								// a user id.
								model.setUserId(e.getRelativesId());
								model.setPhone(e.getMobile());
								model.setSortLetters("");
								model.setImgHeader(e.getHeadImgUrl());
								model.setChildIdPlatform(e.getChildIdPlatform());
								mDataFamily.add(model);
							}
						}
						fillContact(mDataFamily);
						Collections.sort(mDataFamily, pinyinComparator);
						mAdapter.setHasHeader(true);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}.setContext(null).executeImmediately();
	}

	private void loadData_Platform() {
		final PlatformClassRqt param = new PlatformClassRqt();
		param.setTeacherId(UserSingleton.getInstance().getTeacherId());
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		final String urlString = "https://api.kidschool.example/kid4/teacher/class/listClass";
		new AsyncTaskWithProgressT<PlatformClassRsp>() {
			@Override
			protected PlatformClassRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ContactActivity.this, param,
						urlString, PlatformClassRsp.class);
			}

			@Override
			protected void onPostExecute(PlatformClassRsp result) {
				super.onPostExecute(result);
				if (!ContactActivity.this.isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					if (result != null && result.isSuc()) {
						mDataFamily.clear();
						if (result.getData() != null) {
							for (PlatformClass e : result.getData()) {
								Contact model = new Contact();
								String name = "";
								if (!TextUtils.isEmpty(e.getClassName())) {
									name += e.getClassName();
								}
								model.setName(name);
								// For classes the userId slot holds the class id, and the phone
								// slot holds the fixed label "班级列表".
								model.setUserId(e.getClassId());
								model.setPhone("班级列表");
								model.setSortLetters("");
								model.setImgHeader("");
								mDataFamily.add(model);
							}
						}
						fillContact(mDataFamily);
						Collections.sort(mDataFamily, pinyinComparator);
						// Class rows are shown without the header, unlike both other loaders.
						mAdapter.setHasHeader(false);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}.setContext(null).executeImmediately();
	}

	/**
	 * 为联系人设置排序首字母
	 * 
	 * @param list
	 */
	private void fillContact(List<Contact> list) {
		// The letter comes from the first pinyin character, upper-cased. A pinyin starting with
		// "w" gives W; a start with a digit or symbol gives "#", as does an empty name or empty
		// pinyin.
		for (Contact sortModel : list) {
			if (TextUtils.isEmpty(sortModel.getName())) {
				sortModel.setSortLetters("#");
				continue;
			}
			// 汉字转换成拼音
			String pinyin = PinyinUtils.getPingYin(sortModel.getName());
			if (TextUtils.isEmpty(pinyin)) {
				sortModel.setSortLetters("#");
				continue;
			}
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// The current tab's full list is the only search source.
		List<Contact> source = mTeacherTab ? mDataTeacher : mDataFamily;
		// An empty filter refills the shown list with the current tab's full list.
		if (TextUtils.isEmpty(filterStr)) {
			mAdapter.updateListView(source);
		} else {
			// The matches go into a new list, so the tab's own list keeps all its contacts.
			mAdapter.updateListView(new ArrayList<Contact>());
			// A contact matches when the filter occurs anywhere in its name or starts its pinyin.
			// Only the current tab's list is searched.
			for (Contact sortModel : source) {
				String name = sortModel.getName();
				// Contacts with a null name are skipped. Both tests are case-sensitive, so typed
				// letters must match the case of PinyinUtils' output. Pinyin is computed for each
				// contact on every keystroke.
				if (name != null && ((name.indexOf(filterStr.toString()) != -1)
						|| PinyinUtils.getPingYin(name).startsWith(
								filterStr.toString()))) {
					mAdapter.getData().add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(mAdapter.getData(), pinyinComparator);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control shares this click handler with the two tabs.
		case R.id.back:
			finish();
			break;
		case R.id.txtTabTeacher:
			txtTabTeacher.setTextColor(getResources().getColor(
					R.color.bg_titlebar));
			txtTabFamily.setTextColor(getResources().getColor(
					R.color.gray_normal));
			// Each tab switch builds a new adapter on that tab's list and records the tab.
			mTeacherTab = true;
			mAdapter = new ContactSortAdapter(ContactActivity.this,
					mDataTeacher);
			// The teacher adapter starts with a header and the family adapter without one; a
			// loader that finishes later sets the header on whichever adapter is current then.
			mAdapter.setHasHeader(true);
			sortListView.setAdapter(mAdapter);
			// Loads whichever lists are still empty, so a tab shows its data once the response
			// arrives.
			switchData();
			break;
		case R.id.txtTabFamily:
			txtTabTeacher.setTextColor(getResources().getColor(
					R.color.gray_normal));
			txtTabFamily.setTextColor(getResources().getColor(
					R.color.bg_titlebar));
			mTeacherTab = false;
			mAdapter = new ContactSortAdapter(ContactActivity.this, mDataFamily);
			mAdapter.setHasHeader(false);
			sortListView.setAdapter(mAdapter);
			switchData();
			break;
		default:
			break;
		}
	}

	/**
	 * Both lists are checked on every tab switch, not only the clicked tab's list. Loaded lists
	 * are reused, but a list that came back empty from the server is fetched again on each switch.
	 */
	private void switchData() {
		if (mDataTeacher == null || mDataTeacher.size() == 0) {
			loadData_Teacher();
		}
		if (mDataFamily == null || mDataFamily.size() == 0) {
			// The app-type choice matches the one made by pull-to-refresh.
			if (UserSingleton.getInstance().getAppType() == 0) {
				loadData_Family();
			} else {
				loadData_Platform();
			}
		}
	}
}

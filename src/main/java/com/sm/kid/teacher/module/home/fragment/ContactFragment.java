/*
 * Shows a two-tab contact list: the platform's teachers, and either child contacts or the
 * teacher's classes depending on the user's app type. A pull-to-refresh or a tab click runs one of
 * three loaders. Each loader sends an HTTP request in the background, turns the returned rows into
 * Contact objects, gives them sort letters through fillContact, sorts them with the pinyin
 * comparator and keeps a full copy in mAllTeacher or mAllFamily. The adapter displays mDataTeacher
 * or mDataFamily directly, and filterData rebuilds whichever list is shown from its copy on every
 * keystroke. The side bar scrolls to the first contact under a touched letter.
 */
package com.sm.kid.teacher.module.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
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

public class ContactFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ContactSortAdapter mAdapter;
    private ClearEditText mClearEditText;
    private TextView txtTabTeacher, txtTabFamily;

    /**
     * These are the lists the adapter displays. filterData empties and refills them in place, so
     * at any moment they may hold only a filtered subset of the last load.
     */
    private List<Contact> mDataTeacher;
    private List<Contact> mDataFamily;
    /**
     * Full sorted copies, replaced at the end of each successful load. filterData rebuilds the
     * shown list from these, so a load that skipped replacing them would leave search working on
     * stale rows.
     */
    private List<Contact> mAllTeacher = new ArrayList<>();
    private List<Contact> mAllFamily = new ArrayList<>();

    private SwipeToLoadLayout swipeToLoadLayout;

    //按汉语拼音对联系人排序的比较器
    private ContactSortComparator pinyinComparator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //实例化布局对象
        mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_contact, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the refresh listener set in initView is
        // already in place. Because the adapter starts on mDataTeacher, this first refresh is
        // meant to load the teacher tab.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The tab is found by reference equality between the adapter's list and
                // mDataTeacher. initView and onClick build each adapter over mDataTeacher or
                // mDataFamily itself, so anything that is not the teacher list counts as the
                // second tab.
                if (mAdapter.getData() == mDataTeacher) {
                    loadData_Teacher();
                } else {
                    // appType 0 loads child contacts; any other value loads the class list. Both
                    // fill mDataFamily, so the second tab shows whichever one the app type
                    // selects.
                    if (UserSingleton.getInstance().getAppType() == 0) {
                        loadData_Family();
                    } else {
                        loadData_Platform();
                    }
                }
            }
        });
        txtTabTeacher = (TextView) mView.findViewById(R.id.txtTabTeacher);
        txtTabFamily = (TextView) mView.findViewById(R.id.txtTabFamily);

        txtTabFamily.setOnClickListener(this);
        txtTabTeacher.setOnClickListener(this);

        pinyinComparator = new ContactSortComparator();

        sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
        dialog = (TextView) mView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no contact falls under the touched letter, so the list stays where it
                // is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        //需要数据填充
        mDataTeacher = new ArrayList<>();
        //需要数据填充
        mDataFamily = new ArrayList<>();
        // Starting the adapter on the teacher list is what makes the teacher tab the default and
        // decides what the first refresh loads.
        mAdapter = new ContactSortAdapter(getActivity(), mDataTeacher);
        sortListView = (ListView) mView.findViewById(R.id.swipe_target);
        sortListView.setDividerHeight(0);
        sortListView.setSelector(R.color.clear);
        sortListView.setAdapter(mAdapter);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText = (ClearEditText) mView.findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            // Runs on every keystroke and filters against the full copy of the tab that is
            // currently shown.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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

    /**
     * Requests the teachers of the user's platform and rebuilds mDataTeacher from them. If the
     * request fails, the old list and its copy are left as they were.
     */
    private void loadData_Teacher() {
        TeacherContactInfoParam param = new TeacherContactInfoParam();
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<TeacherContactInfoRsp>() {
            @Override
            protected TeacherContactInfoRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), param,
                        "https://appservice.school.example/kid4/teacher/assist/listTeacherContactInfo",
                        TeacherContactInfoRsp.class);
            }

            @Override
            protected void onPostExecute(TeacherContactInfoRsp result) {
                super.onPostExecute(result);
                // The request can finish after the fragment has been detached. In that case the
                // result is dropped without touching views.
                if (ContactFragment.this.isAdded()) {
                    // The spinner stops whether or not the request succeeded.
                    swipeToLoadLayout.setRefreshing(false);
                    if (result != null && result.isSuc() && ContactFragment.this.isAdded()) {
                        // Cleared before rebuilding so that repeated refreshes do not add the same
                        // contacts twice.
                        mDataTeacher.clear();
                        if (result.getData() != null) {
                            for (TeacherContactInfo e : result.getData()) {
                                Contact model = new Contact();
                                model.setName(e.getRealName());
                                model.setUserId(e.getUserId());
                                model.setPhone(e.getMobile());
                                model.setSortLetters("");
                                model.setImgHeader(e.getPortraitUrl());
                                model.setRelativeName("关系");
                                // Leaves the signed-in teacher out of the list by matching user
                                // ids.
                                if (e.getUserId() != UserSingleton.getInstance().getUserId()) {
                                    mDataTeacher.add(model);
                                }
                            }
                        }
                        // fillContact has to run first, because every Contact here starts with an
                        // empty sort letter. The copy is taken after sorting so that filterData
                        // starts from ordered rows.
                        fillContact(mDataTeacher);
                        Collections.sort(mDataTeacher, pinyinComparator);
                        mAllTeacher = new ArrayList<>(mDataTeacher);
                        mAdapter.setHasHeader(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    /**
     * Requests the contacts of the children in the user's class and turns each row into one parent
     * entry in mDataFamily.
     */
    private void loadData_Family() {
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        GroupMemberParam param = new GroupMemberParam();
        param.setClassId(user.getClassId());
        param.setPlatformId(user.getPlatformId());

        new AsyncTaskWithProgressT<GroupMember>() {
            @Override
            protected GroupMember doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), param,
                        "https://appservice.school.example/kid4/teacher/assist/listChildContactInfo", GroupMember.class);
            }

            @Override
            protected void onPostExecute(GroupMember result) {
                super.onPostExecute(result);
                if (ContactFragment.this.isAdded()) {
                    swipeToLoadLayout.setRefreshing(false);
                    if (result != null && result.isSuc() && ContactFragment.this.isAdded()) {
                        mDataFamily.clear();
                        if (result.getData() != null) {
                            for (GroupMemberItem e : result.getData()) {
                                Contact model = new Contact();
                                // Builds the display name from the child's name plus a relation.
                                // For example, child "小明" with relation "妈妈" gives "小明的妈妈", and an
                                // empty relation gives "小明的家长". If both are empty, the name is
                                // just "的家长".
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
                                model.setUserId(e.getRelativesId());
                                model.setPhone(e.getMobile());
                                model.setSortLetters("");
                                model.setImgHeader(e.getHeadImgUrl());
                                mDataFamily.add(model);
                            }
                        }
                        fillContact(mDataFamily);
                        Collections.sort(mDataFamily, pinyinComparator);
                        mAllFamily = new ArrayList<>(mDataFamily);
                        mAdapter.setHasHeader(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    /**
     * Used instead of loadData_Family when appType is not 0. It lists the teacher's classes as
     * entries in mDataFamily, storing each class id in the contact's user id and fixed text in the
     * phone field.
     */
    private void loadData_Platform() {
        PlatformClassRqt param = new PlatformClassRqt();
        param.setTeacherId(UserSingleton.getInstance().getTeacherId());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());

        new AsyncTaskWithProgressT<PlatformClassRsp>() {
            @Override
            protected PlatformClassRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), param,
                        "https://appservice.school.example/kid4/teacher/class/listClass", PlatformClassRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformClassRsp result) {
                super.onPostExecute(result);
                if (ContactFragment.this.isAdded()) {
                    swipeToLoadLayout.setRefreshing(false);
                    if (result != null && result.isSuc() && ContactFragment.this.isAdded()) {
                        mDataFamily.clear();
                        if (result.getData() != null) {
                            for (PlatformClass e : result.getData()) {
                                Contact model = new Contact();
                                String name = "";
                                if (!TextUtils.isEmpty(e.getClassName())) {
                                    name += e.getClassName();
                                }
                                model.setName(name);
                                model.setUserId(e.getClassId());
                                model.setPhone("班级列表");
                                model.setSortLetters("");
                                model.setImgHeader("");
                                mDataFamily.add(model);
                            }
                        }
                        fillContact(mDataFamily);
                        Collections.sort(mDataFamily, pinyinComparator);
                        mAllFamily = new ArrayList<>(mDataFamily);
                        // Unlike the two contact loaders, the class list is shown with the header
                        // turned off.
                        mAdapter.setHasHeader(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    /**
     * 为联系人设置排序首字母
     */
    private void fillContact(List<Contact> list) {

        List<Contact> mSortList = new ArrayList<>();

        // Assigns each contact one sort letter: an empty name, or an empty pinyin result, gets
        // "#". Otherwise the first pinyin character is upper-cased and kept if it is A–Z, so
        // pinyin starting with "z" gives "Z" and pinyin starting with "3" gives "#".
        for (Contact e : list) {
            //汉字转换成拼音
            if (TextUtils.isEmpty(e.getName())) {
                e.setSortLetters("#");
                continue;
            }
            String pinyin = PinyinUtils.getPingYin(e.getName());
            if (TextUtils.isEmpty(pinyin)) {
                e.setSortLetters("#");
                continue;
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                e.setSortLetters(sortString.toUpperCase());
            } else {
                e.setSortLetters("#");
            }
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // filterList is the adapter's own list, which is mDataTeacher or mDataFamily itself.
        // Clearing it empties that tab's data list until it is refilled from the source copy
        // below.
        List<Contact> filterList = mAdapter.getData();
        List<Contact> source = filterList == mDataTeacher ? mAllTeacher : mAllFamily;
        filterList.clear();
        // Empty filter restores the full list of the current tab into the adapter's list.
        if (TextUtils.isEmpty(filterStr)) {
            filterList.addAll(source);
        } else {
            // Matches are collected into the adapter's own list.
            for (Contact e : source) {
                String name = e.getName();
                // A contact matches if the typed text appears anywhere in its name, or if its
                // pinyin starts with the typed text. The pinyin check is case-sensitive, so it
                // matches only when the typed text has the same case as the PinyinUtils output.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getPingYin(name).startsWith(filterStr.toString())) {
                    filterList.add(e);
                }
            }
        }

        //根据a-z进行排序
        Collections.sort(mAdapter.getData(), pinyinComparator);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.txtTabTeacher:
                txtTabTeacher.setTextColor(getResources().getColor(R.color.bg_titlebar));
                txtTabFamily.setTextColor(getResources().getColor(R.color.gray_normal));

                // Each tab click builds a new adapter over that tab's own list and rebinds the
                // ListView to it. This keeps the reference check in onRefresh and filterData
                // matching the visible tab.
                mAdapter = new ContactSortAdapter(getActivity(), mDataTeacher);
                sortListView.setAdapter(mAdapter);

                switchData();
                break;
            case R.id.txtTabFamily:
                txtTabTeacher.setTextColor(getResources().getColor(R.color.gray_normal));
                txtTabFamily.setTextColor(getResources().getColor(R.color.bg_titlebar));

                mAdapter = new ContactSortAdapter(getActivity(), mDataFamily);
                sortListView.setAdapter(mAdapter);

                switchData();
                break;
            default:
                break;
        }
    }

    private void switchData() {
        // Both lists are checked no matter which tab was clicked. A list that is empty, whether
        // never loaded or emptied by a filter with no matches, triggers a fresh request.
        if (mDataTeacher == null || mDataTeacher.size() == 0) {
            loadData_Teacher();
        }

        if (mDataFamily == null || mDataFamily.size() == 0) {
            if (UserSingleton.getInstance().getAppType() == 0) {
                loadData_Family();
            } else {
                loadData_Platform();
            }
        }
    }

    /**
     * Jumps straight to the first row with setSelection. The isAdded check makes a call while the
     * fragment is detached do nothing.
     */
    public void smooth2Top() {
        if (this.isAdded()) {
            sortListView.setSelection(0);
        }
    }
}

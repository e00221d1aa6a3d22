/*
 * Shows a searchable, letter-indexed contact list for one class, built from the class's member
 * list fetched from the server. loadData sends the class id held in the "model" extra and turns
 * each member into a Contact with a display name, phone and id. fillContact then gives each
 * contact a sort letter, and the list is sorted and handed to the adapter. mData keeps the full
 * sorted list, filterData builds a filtered copy of it whenever the search box changes, and the
 * side letter bar jumps to the first contact under the touched letter. Pulling the list down
 * reloads everything.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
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
import com.sm.kid.teacher.module.home.entity.Contact;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassFamilyPhoneActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView ptrView;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ContactSortAdapter mAdapter;
    private ClearEditText mClearEditText;
    private ContactSortComparator pinyinComparator;
    /**
     * Full contact list from the last successful load, in sorted order; the search filter reads it
     * but never changes it.
     */
    private List<Contact> mData;
    /**
     * Contact from the "model" extra, read without a null check. Its name forms the title, and its
     * user id field carries the class id sent to the server.
     */
    private Contact model;
    private boolean chat;

    /**
     * Returns the "chat" extra read in initView, or false when the extra is absent.
     */
    public boolean isChat() {
        return chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        chat = getIntent().getBooleanExtra("chat", Boolean.FALSE);
        model = (Contact) getIntent().getSerializableExtra("model");
        mData = new ArrayList<>();
        back.setVisibility(View.VISIBLE);
        title.setText(model.getName() + "通讯录");
        // The tab row of the shared contact layout is hidden on this screen.
        findViewById(R.id.lyTab).setVisibility(View.GONE);
        pinyinComparator = new ContactSortComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no contact has that letter, and the list
                // then stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        sortListView = ptrView.getRefreshableView();
        mAdapter = new ContactSortAdapter(this, mData);
        sortListView.setAdapter(mAdapter);
        mClearEditText = (ClearEditText) this.findViewById(R.id.filter_edit);
        // Every edit of the search box refilters the list, so clearing the box shows the full list
        // again.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Sets each contact's sort letter, changing the contacts in place, from the upper-cased first
     * character of its name's pinyin: a pinyin of "zhangsan" gives "Z". An empty name, an empty
     * pinyin or a first character outside A-Z gives "#".
     */
    private void fillContact(List<Contact> list) {
        String sortString;
        List<Contact> contacts = new ArrayList<>();
        for (Contact e : list) {
            if (TextUtils.isEmpty(e.getName())) {
                e.setSortLetters("#");
                continue;
            }
            String pinyin = PinyinUtils.getPingYin(e.getName());
            if (TextUtils.isEmpty(pinyin)) {
                e.setSortLetters("#");
                continue;
            }
            sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                e.setSortLetters(sortString.toUpperCase());
            } else {
                e.setSortLetters("#");
            }

        }
    }

    private void filterData(String filterStr) {
        // The matches go into a new list that the adapter then shows, so mData keeps every contact.
        List<Contact> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.clear();
            filterDateList.addAll(mData);
        } else {
            // A contact matches when its name contains the text or its pinyin starts with it, and
            // both tests are case-sensitive. For example, "zh" matches a name whose pinyin is
            // "zhangsan".
            for (Contact sortModel : mData) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getPingYin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        mAdapter.updateListView(filterDateList);
    }

    private void loadData() {
        // The request is built once here and captured by the task, so a pull-down refresh sends
        // the same class and platform ids again.
        GroupMemberParam param = new GroupMemberParam();
        TeacherUserInfo.UserInfo u= UserSingleton.getInstance();
        param.setClassId(model.getUserId());//此处存入classId
        param.setPlatformId(u.getPlatformId());

        new AsyncTaskWithProgressT<GroupMember>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected GroupMember doInBackground(Void... params) {
                return HttpCommand.genericMethod(ClassFamilyPhoneActivity.this, param, "https://api.kidcircle.example/kid4/teacher/assist/listChildContactInfo",GroupMember.class);
            }

            @Override
            protected void onPostExecute(GroupMember result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // The pull indicator stops on every outcome, and a failed load keeps the previous
                // list.
                ptrView.onRefreshComplete();
                if (result != null && result.isSuc()) {
                    // A refresh rebuilds mData and shows all of it again.
                    mData.clear();
                    Contact obj;
                    if (result.getData() != null && result.getData().size() > 0) {
                        for (GroupMemberItem e : result.getData()) {
                            // Skips the member whose getXmppId value equals the id sent as the
                            // class id.
                            if (!String.valueOf(model.getUserId()).equals(e.getXmppId())) {
                                obj = new Contact();
                                obj.setImgHeader(e.getHeadImgUrl());
                                // Display name: a relation other than the "未知" (unknown) label
                                // gives the name plus 的 plus the relation, such as name的妈妈;
                                // otherwise memberType 1 appends 老师 (teacher), and any other
                                // member gets 的家长 (parent).
                                if (!TextUtils.isEmpty(e.getRelationName()) && !e.getRelationName().contains("未知")) {
                                    obj.setName(e.getName() + "的" + e.getRelationName());
                                } else if (e.getMemberType() == 1) {
                                    obj.setName(e.getName() + "老师");
                                } else {
                                    obj.setName(e.getName() + "的家长");
                                }
                                obj.setPhone(e.getMobile());
                                obj.setRelativeName(e.getRelationName());
                                // This empty sort letter is overwritten when fillContact runs
                                // below.
                                obj.setSortLetters("");
                                // The XMPP id string is parsed into the contact's numeric user id.
                                obj.setUserId(Long.parseLong(e.getXmppId()));
                                if (e.getChildIdPlatform() != null) {
                                    obj.setChildIdPlatform(e.getChildIdPlatform());
                                }
                                mData.add(obj);
                            }
                        }
                    }
                    // Letters are assigned, the list is sorted and the full list is shown, so any
                    // search text is ignored until the box is edited again.
                    fillContact(mData);
                    Collections.sort(mData, pinyinComparator);
                    mAdapter.updateListView(mData);
                }
            }

        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}

/*
 * Shows a class's live attendance in a pull-to-refresh list, four children per row, for the class
 * currently chosen in UserSingleton. loadData posts the class and platform ids to the inspection
 * endpoint on a background task, then gives each child a sort letter from the first pinyin letter
 * of its name, sorts by it and packs the results into ChildInspStruct rows for the adapter. The
 * title carries the class name; for a non-zero app type it also gets a dropdown icon and opens
 * ClassSelectorActivity. When the picker returns OK, the title is refreshed and the data reloaded.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.PinyinUtils;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ChildStatusIMAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildDutyInsp;
import com.sm.kid.teacher.module.teaching.entity.ChildInspStruct;
import com.sm.kid.teacher.module.teaching.entity.ChildStatusIM;
import com.sm.kid.teacher.module.teaching.entity.ChildStatusIMRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildStatusIMRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 孩子出勤
 */

public class ChildAttendIMActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Shows the loading, empty or failed state over ptrView; loadData reads it, so initView must
     * have assigned it before loadData runs.
     */
    private EmptyView mEmptyView;
    private PullToRefreshListView ptrView;

    /**
     * Each item is a ChildInspStruct holding up to four children, not a single child.
     */
    private ChildStatusIMAdapter mAdapterAttendence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and loadData comes after it, because loadData
        // needs the views that initView looks up.
        setContentView(R.layout.activity_child_attendence_im);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);

        // The adapter starts with an empty list; each load clears and refills this same list
        // instead of replacing the adapter.
        mAdapterAttendence = new ChildStatusIMAdapter(this, 0, 0, new ArrayList<ChildInspStruct>());
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapterAttendence);

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.setTips("没有出勤名单");
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();

        refreshTitleText();
    }

    private void loadData() {
        // The full loading indicator is shown only while nothing has loaded yet or the last load
        // failed; on a refresh over existing rows the content stays visible.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else {
            mEmptyView.success();
        }

        final ChildStatusIMRqt param = new ChildStatusIMRqt();
        param.setClassId(UserSingleton.getInstance().getQueryClassId());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        new AsyncTaskWithProgressT<ChildStatusIMRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ChildStatusIMRsp doInBackground(Void... params) {
                // The class id is read again here, so the request uses the class selected when the
                // task actually runs.
                param.setClassId(UserSingleton.getInstance().getQueryClassId());
                return HttpCommand.genericMethod(ChildAttendIMActivity.this, param, "https://appservice.example/kid4/school/class/inspDetail", ChildStatusIMRsp.class);
            }

            @Override
            protected void onPostExecute(final ChildStatusIMRsp result) {
                super.onPostExecute(result);
                // Results that arrive after the activity has begun finishing are dropped, so its
                // views are not touched.
                if (isFinishing()) {
                    return;
                }
                // The pull-to-refresh header is closed on success and on failure alike.
                ptrView.onRefreshComplete();
                if (result != null && result.isSuc()) {
                    mAdapterAttendence.getData().clear();
                    if (result.getData() != null) {
                        // Sort letters must be filled in before sorting, because the comparator
                        // reads them.
                        fillContact(result.getData());

                        Collections.sort(result.getData(), new Comparator<ChildStatusIM>() {
                            @Override
                            public int compare(ChildStatusIM lhs, ChildStatusIM rhs) {
                                // "@" goes before everything and "#" after everything; other
                                // letters compare alphabetically, so children with unusable names
                                // end up last.
                                if (lhs.getSortLetters().equals("@")
                                        || rhs.getSortLetters().equals("#")) {
                                    return -1;
                                } else if (lhs.getSortLetters().equals("#")
                                        || rhs.getSortLetters().equals("@")) {
                                    return 1;
                                } else {
                                    return lhs.getSortLetters().compareTo(rhs.getSortLetters());
                                }
                            }
                        });

                        ChildInspStruct model = new ChildInspStruct();


                        // A new row is started at every index divisible by 4, and the next three
                        // children are appended to it; for 10 children, indexes 0, 4 and 8 start
                        // rows of 4, 4 and 2. The ChildInspStruct created above is replaced at n =
                        // 0 before anything is added to it.
                        for (int n = 0; n < result.getData().size(); n++) {
                            ChildStatusIM cModel = result.getData().get(n);
                            ChildDutyInsp tModel = new ChildDutyInsp();
                            tModel.setChildName(cModel.getChildName());
                            tModel.setDutyType(cModel.getStatus());

                            if (n % 4 != 0) {
                                model.getData().add(tModel);
                            } else {
                                model = new ChildInspStruct();
                                model.getData().add(tModel);
                                mAdapterAttendence.getData().add(model);
                            }
                        }
                        mEmptyView.success();
                    }
                    mAdapterAttendence.notifyDataSetChanged();
                } else {
                    // A null or unsuccessful result shows the failed state and links its button to
                    // this activity's loadData by name.
                    mEmptyView.failed();
                    mEmptyView.buttonClick(ChildAttendIMActivity.this, "loadData");
                }

            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onRefresh() {
        loadData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title:
                showClassPicker();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each child gets the upper-case first letter of its name's pinyin as its sort letter, and "#"
     * when the name is empty, the pinyin is empty or that letter is outside A–Z.
     */
    private void fillContact(List<ChildStatusIM> list) {
        List<ChildStatusIM> firendsList = new ArrayList<ChildStatusIM>();
        for (ChildStatusIM e : list) {
            if (TextUtils.isEmpty(e.getChildName())) {
                e.setSortLetters("#");
                continue;
            }

            String pinyin = PinyinUtils.getPingYin(e
                    .getChildName());
            if (TextUtils.isEmpty(pinyin)) {
                e.setSortLetters("#");
                continue;
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                e.setSortLetters(sortString.toUpperCase());
            } else {
                e.setSortLetters("#");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 189 is the request code that showClassPicker starts ClassSelectorActivity with.
        if (requestCode == 189) {//班级管理
            if (resultCode == RESULT_OK) {
                refreshTitleText();
                loadData();
            } else {
                // If the picker is cancelled and still no class is selected (id 0), there is
                // nothing to show, so the screen closes.
                if (UserSingleton.getInstance().getQueryClassId() == 0)
                    finish();
            }
        }
    }

    /**
     * For a non-zero app type, a placeholder "icon" is appended to the title text and an ImageSpan
     * covering exactly those four characters draws a 15×12 dp dropdown image there. The title is
     * then made clickable, and the picker opens right away when no class is selected yet.
     */
    private void refreshTitleText() {
        if (UserSingleton.getInstance().getAppType() != 0) {

            String strTitleText = "实时在园" + "-" + UserSingleton.getInstance().getQueryClassName();
            Drawable drawable = getResources().getDrawable(R.drawable.v3_index_dropdown);
            drawable.setBounds(0, 0, DensityUtil.dip2px(15), DensityUtil.dip2px(12));
            SpannableString spannable = new SpannableString(strTitleText + "icon");
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannable.setSpan(span, strTitleText.length(), strTitleText.length() + "icon".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(spannable);
            title.setOnClickListener(this);

            if (UserSingleton.getInstance().getQueryClassId() == 0) {
                showClassPicker();
            }
        } else {
            title.setText("实时在园" + "-" + UserSingleton.getInstance().getQueryClassName());
        }
    }

    /**
     * Opens the class selector in single-choice mode, with the current class passed as the only
     * preselected entry; the result comes back in onActivityResult under 189.
     */
    private void showClassPicker() {
        PlatformClass model = new PlatformClass();
        model.setClassId(UserSingleton.getInstance().getQueryClassId());
        model.setClassName(UserSingleton.getInstance().getQueryClassName());
        ArrayList<PlatformClass> listClass = new ArrayList<PlatformClass>();
        listClass.add(model);
        Intent intent = new Intent(this, ClassSelectorActivity.class);
        intent.putExtra("KEY_MUTIL_CHOICE", false);
        intent.putExtra("KEY_CLASS_ID_LIST", listClass);
        startActivityForResultNormal(intent, 189);
    }
}

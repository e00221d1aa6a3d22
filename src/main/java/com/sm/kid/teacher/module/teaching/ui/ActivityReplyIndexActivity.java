/*
 * Shows the discussion replies of one activity, whose id arrives in the intent, as a
 * pull-to-refresh list paged ten at a time, and lets the teacher post a new reply from the reply
 * bar. Background tasks hand their results to the UI thread through fields: loadData stores the
 * server reply in mModel and onSendMsg stores the new reply item in mCurrentModel, each read by
 * the matching onPostExecute. mPageIndex is moved by the pull handlers before each load and
 * stepped back on failure, and posted replies are put at the top of the list without a reload.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.adapter.PartyReplyIndexAdapter;
import com.sm.kid.teacher.module.teaching.entity.ActivityReply;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyAddRes;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyIndexReq;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyItem;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyRqt;

import java.util.ArrayList;

/**
 * 活动讨论区
 */
public class ActivityReplyIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, ClassCircleReplyView.onReplyEditListener {
    private PullToRefreshListView ptrView;
    private ClassCircleReplyView mViewReply;
    private PartyReplyIndexAdapter mAdapter;
    /**
     * Built in the background only after a successful save, then inserted by onPostExecute; it
     * holds the new reply's server id and the sent text and name.
     */
    private ActivityReplyItem mCurrentModel;//当前回复的对象
    private ActivityReply mModel;//当前数据源
    /**
     * Zero-based page asked for by the next load; a success on page 0 replaces the list, higher
     * pages append to it.
     */
    private int mPageIndex;
    /**
     * Zero when the intent carries no id, in which case loadData sends nothing and every load
     * counts as failed.
     */
    private long activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activity_reply_index);
        super.onCreate(savedInstanceState);

        mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);
        mViewReply.setVisibility(View.VISIBLE);

        mAdapter = new PartyReplyIndexAdapter(this, new ArrayList<ActivityReplyItem>());

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);

        // A deleted row is removed from the local list by equality and the view redrawn, with no
        // reload from the server.
        mAdapter.setOnActivityItemDeleteListener(new PartyReplyIndexAdapter.OnActivityItemDeleteListener() {
            @Override
            public void onActivityItemDelete(ActivityReplyItem model) {
                mAdapter.getData().remove(model);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Loads the first page; mPageIndex is 0 here, so a success fills the empty list.
        loadData();
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("讨论区");

        activityId=getIntent().getLongExtra("activityId",0);
        mPageIndex = 0;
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
    public void onEditChange(String replyContent) {

    }

    @Override
    public void onSendMsg(String replyContent) {
        // Only an exactly empty string is turned away with a toast; any other text, spaces
        // included, is sent.
        if ("".equals(replyContent)) {
            DialogUtil.ToastMsg(this, "回复内容不能为空");
        } else {
            final TeacherUserInfo.UserInfo u = UserSingleton.getInstance();

            final ActivityReplyRqt param = new ActivityReplyRqt();
            param.setReplyType(2);//老师回复
            param.setParentId(0);
            param.setActivityId(activityId);
            // The display name is the user's real name followed by the word for teacher, and the
            // reply is posted against activityId with parent id 0.
            param.setEditName(u.getRealName() + "老师");
            param.setUserName(u.getUserName());
            param.setReplyContent(replyContent);

            new AsyncTaskWithProgressT<Boolean>(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据保存中，请等待...");
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    String url = "https://appservice.kidschool.example/kid4/school/class/activity/saveReplyForTeacher";

                    ActivityReplyAddRes model = HttpCommand.genericMethod(ActivityReplyIndexActivity.this, param, url, ActivityReplyAddRes.class);
                    if (model == null) {
                        return false;
                    } else {
                        // On success the new item is assembled from the reply's data, used as the
                        // reply id, and from the request fields, so the row can be shown without
                        // fetching the list again.
                        if (model.isSuc()) {
                            mCurrentModel = new ActivityReplyItem();
                            mCurrentModel.setReplyId(model.getData());
                            mCurrentModel.setActivityId(param.getActivityId());
                            mCurrentModel.setUserId(param.getUserId());
                            mCurrentModel.setReplyContent(param.getReplyContent());
                            mCurrentModel.setEditName(param.getEditName());
                        }
                        return model.isSuc();
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (isFinishing()) {
                        return;
                    }
                    // The new reply goes to index 0 so it shows at the top of the list whatever
                    // page has been loaded.
                    if (result) {
                        //放在集合的第一个
                        mAdapter.getData().add(0, mCurrentModel);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }.setContext(this).executeImmediately();

            // The input is cleared right after the task starts, before the save's outcome is
            // known.
            mViewReply.setClearText();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Going back to page 0 makes the next success clear the list before adding rows, so a
        // pull-down replaces rather than duplicates them.
        mPageIndex = 0;
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Advanced before loading so the request asks for the next page; loadData steps it back if
        // that request fails. Example: with pages 0 and 1 shown, a failed pull-up for page 2
        // leaves mPageIndex at 1, so the next pull-up asks for page 2 again.
        mPageIndex++;
        loadData();
    }

    private void loadData() {
        new AsyncTaskWithProgressT<Boolean>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                ActivityReply model = null;
                // With no activity id no request is made, model stays null and the task reports
                // false.
                if (activityId > 0) {
                    ActivityReplyIndexReq param = new ActivityReplyIndexReq();
                    param.setActivityId(activityId);
                    param.setPage(mPageIndex);
                    param.setPageSize(10);

                    String url = "https://appservice.kidschool.example/kid4/school/class/activity/getReplyList";
                    model = HttpCommand.genericMethod(ActivityReplyIndexActivity.this, param, url, ActivityReply.class);
                }

                if (model == null) {
                    return false;
                } else {
                    if (model.isSuc()) {
                        // mModel is replaced by every successful reply, so onPostExecute reads
                        // the reply of this load.
                        mModel = model;
                    }
                    return model.isSuc();
                }
            }
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (isFinishing()) {
                    return;
                }

                // The pull indicator is closed whatever the outcome.
                ptrView.onRefreshComplete();

                if (result) {
                    // mPageIndex is read on the UI thread after the request, so page 0 clears the
                    // old rows and later pages append after them; a successful but empty page 0
                    // leaves the list empty.
                    if (mPageIndex == 0) {
                        mAdapter.getData().clear();
                    }
                    if (mModel.getData() != null && mModel.getData().size() != 0) {
                        mAdapter.getData().addAll(mModel.getData());
                    } else {

                        if ((mModel.getData() == null || mModel.getData().size() == 0) && mPageIndex == 0) {
                        } else {
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // A failed load of any page above 0 steps mPageIndex back by one.
                if (!result && mPageIndex != 0) {
                    mPageIndex--;
                }

            }
        }.setContext(this).executeImmediately();
    }
}

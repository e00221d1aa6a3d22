/*
 * Lists team system notices fetched page by page from the server, and links to the help page and
 * the in-app feedback SDK. loadData requests the page in the `page` field, 10 items per page. It
 * reverses each batch and inserts it at the top, so older pages gather above newer ones. A
 * successful non-empty response advances `page`, and pull-up resets it to 0 so the list starts
 * again from the first page. onResume asks the feedback SDK for the unread reply count and shows
 * it as a badge.
 */
package com.sm.kid.teacher.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.HTMLActivity;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.adapter.MessageTeamAdapter;
import com.sm.kid.teacher.module.message.entity.SystemInfoRqt;
import com.sm.kid.teacher.module.message.entity.SystemInfoRsp;
import com.sm.kid.teacher.module.message.entity.SystemNotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队消息
 */
public class MessageTeamActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener {
    private PullToRefreshListView ptrView;
    private MessageTeamAdapter adapter;
    private EmptyView emptyView;
    private Button buttonHelp;
    private Button buttonFeedback;
    /**
     * Index of the next page to request. loadData moves it forward after each non-empty successful
     * load; onPullUpToRefresh sets it back to 0.
     */
    private int page=0;
    private TextView txtMsgCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_team);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initView()
    {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("星芽团队");

        emptyView = (EmptyView) findViewById(R.id.activity_system_notification_empty);
        emptyView.setTipText("暂无星芽团队消息");
        ptrView = (PullToRefreshListView) findViewById(R.id.activity_system_notification_ptrView);
        adapter = new MessageTeamAdapter(this,  0, 0,new ArrayList<SystemNotificationModel>());
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(adapter);
        ptrView.getRefreshableView().setOnItemClickListener(this);
        emptyView.bindView(ptrView);
        // The empty view shows its loading state until the first response arrives.
        emptyView.loading();

        buttonHelp=findViewById(R.id.buttonHelp);
        buttonFeedback=findViewById(R.id.buttonFeedback);
        txtMsgCount=findViewById(R.id.txtMsgCount);
        buttonHelp.setOnClickListener(this);
        buttonFeedback.setOnClickListener(this);

        loadData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        reFlushFeedBackData();
    }

    public void loadData() {
        // The placeholder shows a loading state only while the list is still empty or failed.
        // Otherwise the loaded items stay visible during paging.
        if (emptyView.checkEmptyOrFailed()) {
            emptyView.loading();
        } else {
            emptyView.success();
        }

        final SystemInfoRqt param = new SystemInfoRqt();
        param.setPage(page);
        // The user type is fixed at 2 and the page size at 10 for every request.
        param.setUserType(2L);
        param.setPageSize(10L);

        AsyncTaskWithProgressT<SystemInfoRsp> asyncTaskWithProgressT = new AsyncTaskWithProgressT<SystemInfoRsp>() {
            @Override
            protected SystemInfoRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(MessageTeamActivity.this, param,
                        "https://appservice.kidplatform.example/kid4/system/inform", SystemInfoRsp.class);
            }

            @Override
            protected void onPostExecute(SystemInfoRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        List<SystemNotificationModel> models=new ArrayList<>();
                        List<SystemNotificationModel> modelList=result.getData();
                        if (result.getData() != null && result.getData().size()>0) {
                            // The post-increment compares the old value. Only the first page (page
                            // 0) clears the adapter, and every non-empty page moves `page` forward
                            // by one.
                            if(page++ == 0)
                                adapter.clearData();
                            // The batch is copied in reverse: items [a, b, c] become [c, b, a].
                            // Prepending the batch then keeps the whole list in the same order
                            // across pages.
                            for (int n=0;n<result.getData().size();n++){
                                //翻转数据问题
                                models.add(modelList.get(result.getData().size()-1-n));
                            }
                            // Older pages are inserted at index 0, above everything already shown.
                            adapter.getData().addAll(0,models);
                            emptyView.success();
                        } else {
                            // An empty page 0 means there are no notices at all. An empty later
                            // page means paging has reached the end, shown as a toast and a return
                            // that skips the adapter refresh.
                            if(page == 0) {
                                emptyView.setEmptyImgVis(false);
                                emptyView.setTipText("暂无系统消息");
                                emptyView.empty();
                            } else {
                                emptyView.success();
                                DialogUtil.ToastMsg(MessageTeamActivity.this, "已无更多数据");
                                return;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        ((ListView)ptrView.getRefreshableView()).setSelection(models.size());
                    } else {
                        // Only a failed first page replaces the list with the failed state and a
                        // retry button that calls loadData. A failed later page keeps the loaded
                        // items.
                        if(page == 0) {
                            emptyView.setEmptyImgVis(false);
                            emptyView.setTipText("暂无系统消息");
                            emptyView.failed();
                            emptyView.buttonClick(MessageTeamActivity.this, "loadData");
                        } else {
                            emptyView.success();
                        }
                    }
                    ptrView.onRefreshComplete();
                }
            }
        };
        asyncTaskWithProgressT.setContext(null).executeImmediately();
    }

    private void reFlushFeedBackData() {
        // The callback may arrive off the main thread, so the badge is updated through
        // runOnUiThread.
        FeedbackAPI.getFeedbackUnreadCount(MessageTeamActivity.this, null, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first callback value is turned into a string and then into an int. A
                        // count of 0 hides the badge.
                        int count = Integer.valueOf(String.valueOf(result[0]));
                        if (count != 0) {
                            txtMsgCount.setVisibility(View.VISIBLE);
                            txtMsgCount.setText(count + "");
                        } else {
                            txtMsgCount.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.buttonHelp:

                Intent helpIntent=new Intent(this,HTMLActivity.class);
                // The help page opens in the shared HTML screen with sharing turned off.
                helpIntent.putExtra("IsNeedShare",false);
                helpIntent.putExtra("titlestr_html","使用帮助");
                helpIntent.putExtra("urlstr_html","http://platform.kidplatform.example/doc/html/teacher/teacherHelp.html");
                startActivity(helpIntent);

                break;
            case R.id.buttonFeedback:

                // The feedback SDK's look is set with string key-value pairs just before its
                // screen opens, including the user's portrait as avatar.
                Map<String, String> map = new HashMap<String, String>();
                map.put("enableAudio", "0");
                map.put("bgColor", "#EBECEC");
                map.put("avatar", UserSingleton.getInstance().getPortraitUrl()); //设置头像
                map.put("themeColor", "#4DD0C8");
                map.put("sendBtnTextColor", "white");
                map.put("sendBtnBgColor", "#4DD0C8");
                map.put("pageTitle", "用户反馈");
                map.put("hideLoginSuccess", "true");       // 隐藏登录成功消息
                map.put("hideLoading", "true");
                FeedbackAPI.setUICustomInfo(map);
                FeedbackAPI.setCustomContact("", true);

                // Nickname, login user name (sent as phone) and user id go along as extra info. On
                // a JSONException the fields put so far are still sent.
                JSONObject extInfo = new JSONObject();
                try {
                    extInfo.put("userName", UserSingleton.getInstance().getNickName());
                    extInfo.put("phone", UserSingleton.getInstance().getUserName());
                    extInfo.put("userId", UserSingleton.getInstance().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(extInfo);
                // The contact is set again, now to the user's nickname, right before the feedback
                // screen opens.
                FeedbackAPI.setCustomContact(UserSingleton.getInstance().getNickName(), true);
                FeedbackAPI.openFeedbackActivity(this);

                break;

        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pulling down loads the next, older page, which is prepended at the top.
        // onRefreshComplete is called here right away and again when the task finishes.
        loadData();
        ptrView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pulling up returns to page 0, so the first page clears and rebuilds the list.
        page=0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used directly as the index into the adapter data. Negative ids, which
        // ListView gives to header rows, are ignored.
        if (id < 0) {
            return;
        } else {
            Intent intent = new Intent(this, HTMLActivity.class);
            intent.putExtra("urlstr_html", adapter.getData().get((int)id).getHtmlUrl());
            intent.putExtra("titlestr_html", "系统消息");
            startActivity(intent);
        }
    }
}

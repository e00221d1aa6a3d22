/*
 * Settings screen that offers feedback, the welcome guide, sharing, update checks, the about page,
 * chat-history and cache cleanup, password change and logout, all dispatched from onClick by view
 * id. Two indicators are kept current. The unread feedback count is queried from the feedback SDK
 * in initView and again on every resume. The update badge is redrawn from MsgBadgeSingleton in
 * onCreate and whenever event 235 arrives. Logout tears down services and resets the user
 * singleton, opens the login screen, and then finishes both this screen and the main activity.
 */
package com.sm.kid.teacher.module.more.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DataCleanManager;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.service.XGBindService;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.ShareInfoUtil;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.ui.GuideActivity;
import com.sm.kid.teacher.module.home.ui.LoginActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Switch behind the new-message row. Tapping the row flips it, and each change only shows a
     * toast with the new checked state.
     */
    private ToggleButton toggleButton;

    private TextView txtCount;

    private ImageView updateBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        refreshRedPoint();
    }

    @Override
    public void initView() {
        super.initView();

        title.setText("设置");
        back.setVisibility(View.VISIBLE);
        back.setText("我的");
        txtCount = (TextView) findViewById(R.id.txtCount);//未读反馈消息数

        toggleButton = (ToggleButton) findViewById(R.id.toggle);
        toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Toast.makeText(SettingActivity.this, "" + isChecked, Toast.LENGTH_SHORT).show();
            }
        });

        updateBadge = (ImageView) findViewById(R.id.update_badge);

        // Called here and again in onResume, so the count appears on first display and is
        // refreshed when returning from the feedback screen.
        reFlushFeedBackData();
    }

    @Override
    public void onResume() {
        super.onResume();
        reFlushFeedBackData();

    }

    /**
     * 小红点刷新
     */
    protected void refreshRedPoint() {
        // Relies on updateBadge having been found in initView. The badge is visible only while the
        // badge set holds the "update" key, which the update row removes when tapped.
        super.refreshRedPoint();
        if (MsgBadgeSingleton.getInstance().containBadgeMsg("update")) {
            updateBadge.setVisibility(View.VISIBLE);
        } else {
            updateBadge.setVisibility(View.GONE);
        }

    }

    @Override
    public void onEventMainThread(BaseEventMsg eventMsg) {
        super.onEventMainThread(eventMsg);
        // Only event id 235 is handled here; every other id is left to the base class.
        switch (eventMsg.getMsgId()) {
            case 235: //小红点数量更新
                refreshRedPoint();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.newmsg:
                toggleButton.toggle();
                break;
            case R.id.lyFeedBack:
                // 启动反馈 activity。
                Map<String, String> map = new HashMap<>();
                // Feedback screen options are passed as string pairs, so flags and colours are
                // written as text.
                map.put("enableAudio", "0");
                map.put("bgColor", "#EBECEC");
                map.put("avatar", UserSingleton.getInstance().getPortraitUrl());
                map.put("themeColor", "#7FC369");//主题色

                map.put("sendBtnTextColor", "white");
                map.put("sendBtnBgColor", "#7FC369");//发送按钮颜色
                map.put("pageTitle", "用户反馈");
                map.put("hideLoginSuccess", "true");
                map.put("hideLoading", "true");
                FeedbackAPI.setUICustomInfo(map);
                FeedbackAPI.setCustomContact("",true);
                // User details are attached as extra JSON. If one put fails, the exception is
                // printed and the fields added before it are still sent.
                JSONObject extInfo = new JSONObject();
                try {
                    extInfo.put("name", UserSingleton.getInstance().getRealName());
                    extInfo.put("phone", UserSingleton.getInstance().getUserName());
                    extInfo.put("userId", UserSingleton.getInstance().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(extInfo);
                FeedbackAPI.openFeedbackActivity(this);
                break;
            case R.id.lyWelcome:
                //欢迎/引导
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("data", 1);
                startActivity(intent);
                break;
            case R.id.lyShare:
                // Shares the app name, a fixed slogan, null as the fourth argument and the
                // download page address.
                ShareInfoUtil.shareInfo(this, getString(R.string.app_name), "晨星学堂，专业幼教，科学育儿。", null, "http://app.example/downloads_wap/download.html");
                break;
            case R.id.lyUpdate:
                // The badge key is removed before the upgrade SDK is asked to check, so the stored
                // badge set no longer brings the red point back on the next refresh.
                MsgBadgeSingleton.getInstance().removeBadgeMsg("update");
                Beta.checkUpgrade();
                break;
            case R.id.lyAbout:
                startActivity(AboutAppActivity.class);
                break;
            case R.id.lyClear:
                //清理缓存
                ActionSheetUtil.showFromBottom(SettingActivity.this, new String[]{"清空所有聊天记录", "清空缓存数据"},
                        new ActionSheet.ItemClikListener() {
                            @Override
                            public void onItemClick(ActionSheet actionSheet, int index) {
                                switch (index) {
                                    case 0:
                                        // Only conversations with at least one message are
                                        // collected. Each one is then deleted through the chat
                                        // SDK, with true as the second argument.
                                        List<EMConversation> otherConversations = loadConversationsWithRecentChat();
                                        for (EMConversation conversation : otherConversations) {
                                            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                                        }
                                        DialogUtil.ToastMsg(SettingActivity.this, "聊天记录清除完毕");
                                        break;
                                    case 1:
                                        // Cache clearing runs off the main thread behind a
                                        // non-cancelable progress display tied to this activity.
                                        // The toast appears only after doInBackground returns.
                                        new AsyncTaskWithProgressT<Boolean>() {
                                            @Override
                                            protected void onPreExecute() {
                                                super.onPreExecute();
                                                setMessageText("缓存清理中，请等待...");
                                            }

                                            @Override
                                            protected Boolean doInBackground(Void... params) {
                                                // Removes the image, recording and video folders
                                                // through DataCleanManager, then empties the image
                                                // loader's disk and memory caches. The task always
                                                // reports true.
                                                String[] files = {FileNameConfig.FILE_IMAGE_PATH, FileNameConfig.FILE_RECORD_PATH, FileNameConfig.FILE_VIDEO_PATH};
                                                DataCleanManager.cleanApplicationData(SettingActivity.this, files);
                                                ImageLoader.getInstance().clearDiskCache();
                                                ImageLoader.getInstance().clearMemoryCache();
                                                return true;
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean result) {
                                                super.onPostExecute(result);
                                                DialogUtil.ToastMsg(SettingActivity.this, "缓存已清除!");
                                            }
                                        }.setContext(SettingActivity.this).setCancelable(false).executeImmediately();
                                        break;
                                }
                            }
                        }, "取消", null);
                break;
            case R.id.lyUpdatePwd:
                //修改密码
                Intent intents = new Intent(this, UpdatePasswdActivity.class);
                startActivity(intents);
                break;
            case R.id.lyLogout:
                //退出登录
                DialogUtil.showDialog_Confirm(this, "是否退出APP ?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // userLoginOut opens the login screen before this activity finishes.
                        userLoginOut();
                        finish();
                    }
                }, null);
                break;
        }
    }


    /**
     * @categroy 用户注销
     */
    private void userLoginOut() {
        // The upload service instance may not exist, so it is stopped only when present.
        if (UploadDataService.getInstance() != null) {
            UploadDataService.getInstance().stopService();
        }
        // Push registrations are torn down next: the account is unregistered, and the binding
        // service is called with false.
        MainApp.getInstance().unregisterAccountFromUmeng();
        XGBindService.bindService(this, false);

        // Session logout with a null callback. The user singleton is then replaced by an empty
        // UserInfo, so later reads no longer see the previous user's details.
        MainApp.getInstance().logout(null);

        UserSingleton.setInstance(new TeacherUserInfo.UserInfo());

        // The login screen opens first. The main activity is finished only if it exists and is not
        // already finishing.
        startActivity(LoginActivity.class);

        Activity mainActivity = MainActivity.getInstance();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.finish();
        }
    }

    /**
     * Returns the chat SDK's conversations whose message list is non-empty, in the map's iteration
     * order.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        // Iterates while holding the map's lock, so other code synchronizing on the same map
        // cannot change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }


    private void reFlushFeedBackData() {
        // The count arrives through a callback, and the text view is updated via runOnUiThread.
        // Errors and progress are ignored, so a failed query leaves the badge as it was.
        FeedbackAPI.getFeedbackUnreadCount(this, null, new IWxCallback() {
            @Override
            public void onSuccess(final Object... objects) {
                // 默认 objects[0] 为 未读消息数。
                runOnUiThread(new Runnable() {
                    public void run() {
                        // objects[0] is turned into text and parsed as an integer. For example, 3
                        // shows "3" on the badge, while 0 hides it.
                        if (Integer.valueOf(String.valueOf(objects[0])) != 0) {
                            txtCount.setVisibility(View.VISIBLE);
                            txtCount.setText("" + Integer.valueOf(String.valueOf(objects[0])));
                        } else {
                            txtCount.setVisibility(View.GONE);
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
}

/*
 * Holds application-wide setup and state. onCreate stores the singleton instance, then initializes
 * the image loader, the local database and the log file in that order. The other methods wrap
 * chat-client logout and local data loading, analytics sign-in and sign-out, and the list of chat
 * groups whose new messages are not announced. getInstance returns null until onCreate has run.
 */
package com.sm.kid.teacher.common.ui;

import android.app.Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sm.kid.common.util.log.LoggerSingleton;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.factory.UserSingleton;
import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化图片加载、本地数据库与日志文件，管理环信（聊天）的登出与数据同步、免打扰的群组、友盟账号统计
 */
public class MainApp extends Application {

    /**
     * Set in onCreate; it is static so code without a Context can reach the application.
     */
    private static MainApp mInstance;

    /**
     * 不提醒新消息的聊天群组编号（保存在服务器的在线参数中，登录时读回）
     */
    private List<String> ignoreGroupIds = new ArrayList<String>();

    public static MainApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LitePalApplication.initialize(this);
        // The log goes to a file with the fixed name kid.log under FILE_LOG_PATH.
        LoggerSingleton.getInstance().initSLF4JConfig(FileNameConfig.FILE_LOG_PATH + "kid.log");
    }

    /**
     * 退出聊天账号
     */
    public void logout(EMCallBack callback) {
        // The true flag asks the SDK to unbind the device's push token as well; callback hears the
        // outcome asynchronously.
        EMClient.getInstance().logout(true, callback);
    }

    /**
     * 聊天登录后，从本地读回群组与会话
     */
    public void synchHXData() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public List<String> getIgnoreGroupIds() {
        return ignoreGroupIds;
    }

    public void setIgnoreGroupIds(List<String> ignoreGroupIds) {
        // Null becomes an empty list, so getIgnoreGroupIds never returns null. A non-null list is
        // stored as given, so later changes the caller makes to it show here.
        this.ignoreGroupIds = ignoreGroupIds == null ? new ArrayList<String>() : ignoreGroupIds;
    }

    /**
     * 保存当前用户免打扰群组的在线参数关键字
     */
    public String getSaveIgnoreGroupIdsKey() {
        // Appending the user id keeps each account's setting separate; for example, a user id of
        // 42 gives KEY_IGNORE_GROUP_IDS42.
        return "KEY_IGNORE_GROUP_IDS" + UserSingleton.getInstance().getUserId();
    }

    public void registerAccountToUmeng(String userName) {
        MobclickAgent.onProfileSignIn(userName);
    }

    public void unregisterAccountFromUmeng() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 把昵称同步到聊天推送中显示的名字（网络操作，在后台线程执行）
     */
    public void updateAPNSNickName() {
        // The nickname is read on the calling thread before the worker starts, so the worker sends
        // the value as it was at this call.
        final String nickName = UserSingleton.getInstance().getNickName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().updateCurrentUserNick(nickName);
            }
        }).start();
    }
}

/*
 * Holds process-wide chat state behind one lazily created instance: whether group sync succeeded,
 * whether receiving has been started, and the notifier. getInstance always builds a
 * DemoHXSDKHelper, and callers cast to it for foreground tracking.
 */
package com.sm.kid.teacher.module.chat.adapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sm.kid.teacher.common.ui.MainApp;

/**
 * 聊天（环信）的全局帮助：群组与服务器的同步状态、开始接收消息、新消息提醒。
 * 唯一的实例是 DemoHXSDKHelper，第一次 getInstance 时创建。
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper me;

    private boolean isGroupsSyncedWithServer = false;
    private boolean alreadyNotified = false;
    private HXNotifier notifier;

    protected HXSDKHelper() {
    }

    public static synchronized HXSDKHelper getInstance() {
        if (me == null) {
            // Callers cast the result to DemoHXSDKHelper, so this must stay that subclass.
            me = new DemoHXSDKHelper();
        }
        return me;
    }

    /**
     * 在后台线程里读回聊天服务的群组，完成后回调。班级群的编号来自学校服务器，聊天服务只需把群组读进来。
     */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        // Starts a new thread on every call. onSuccess runs on that thread and onError is never
        // called. A null callback is skipped.
        new Thread() {
            @Override
            public void run() {
                EMClient.getInstance().groupManager().loadAllGroups();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }.start();
    }

    /**
     * 记下群组同步的结果，之后 isGroupsSyncedWithServer 据此回答。
     */
    public void noitifyGroupSyncListeners(boolean success) {
        // Only records the flag; no listeners are called here.
        isGroupsSyncedWithServer = success;
    }

    public boolean isGroupsSyncedWithServer() {
        return isGroupsSyncedWithServer;
    }

    /**
     * 通讯录来自学校服务器，聊天服务里没有好友列表要同步，所以总是已同步。
     */
    public boolean isContactsSyncedWithServer() {
        return true;
    }

    /**
     * 群组和通讯录都同步后调用一次：读回群组与会话，之后到达的消息都能找到自己的会话。
     */
    public synchronized void notifyForRecevingEvents() {
        // Keeps synchHXData from running twice. The flag is set after the call, so if synchHXData
        // throws, a later call tries again.
        if (alreadyNotified) {
            return;
        }
        MainApp.getInstance().synchHXData();
        alreadyNotified = true;
    }

    public synchronized HXNotifier getNotifier() {
        if (notifier == null) {
            notifier = new HXNotifier(MainApp.getInstance());
        }
        return notifier;
    }
}

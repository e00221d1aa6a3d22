/*
 * Posts or updates a single status-bar notification for incoming chat messages. onNewMsg drops
 * messages for muted class groups and any message that arrives while a chat page is in the
 * foreground. Otherwise it raises notifyNum and rebuilds the one notification under NOTIFY_ID, so
 * each new notification replaces the last. reset zeroes the count and removes the notification.
 */
package com.sm.kid.teacher.module.chat.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.module.chat.ui.ChatListActivity;

/**
 * 新聊天消息的通知栏提醒。免打扰的班级群不提醒；有聊天页面在前台时由页面显示，不提醒。
 * 未看的条数累加在一条通知里，点开进入聊天列表；reset 清零并收起通知。
 */
public class HXNotifier {

    /**
     * Used both as the notification id and as the request code of the pending intent.
     */
    private static final int NOTIFY_ID = 341;

    private final Context appContext;
    private final NotificationManager notificationManager;
    /**
     * Messages notified since the last reset; filtered messages are not counted.
     */
    private int notifyNum = 0;

    /**
     * Package-private: HXSDKHelper.getNotifier creates it lazily.
     */
    HXNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                && MainApp.getInstance().getIgnoreGroupIds().contains(message.getTo())) {
            return;
        }
        // Any foreground chat page suppresses the notification, whichever conversation the message
        // belongs to.
        if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).hasForegroundActivies()) {
            return;
        }
        notifyNum++;

        String nickName;
        try {
            nickName = message.getStringAttribute("chatName");
        } catch (HyphenateException e) {
            // Without a chatName attribute, the sender id is shown instead.
            nickName = message.getFrom();
        }
        String text;
        // Names the sender only for the first message after a reset. From the second message on it
        // shows the count; for example, 3 gives "你有3条新消息".
        if (notifyNum == 1 && !TextUtils.isEmpty(nickName)) {
            text = nickName + "发来一条新消息";
        } else {
            text = "你有" + notifyNum + "条新消息";
        }

        Intent intent = new Intent(appContext, ChatListActivity.class);
        // FLAG_UPDATE_CURRENT reuses one pending intent for the list page. Tapping the
        // notification removes it because of auto-cancel, but notifyNum stays until reset is
        // called.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(appContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .getNotification();
        notificationManager.notify(NOTIFY_ID, notification);
    }

    public synchronized void reset() {
        notifyNum = 0;
        notificationManager.cancel(NOTIFY_ID);
    }
}

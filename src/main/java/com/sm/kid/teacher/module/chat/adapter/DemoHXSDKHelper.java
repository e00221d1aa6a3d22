/*
 * Tracks which chat pages are currently in the foreground; HXNotifier checks this before posting a
 * notification.
 */
package com.sm.kid.teacher.module.chat.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的聊天帮助：另外记着前台正在显示的聊天页面（onResume 时 push，onStop 时 pop）。
 * 有聊天页面在前台时，新消息由页面自己刷新显示，不再发通知栏提醒。
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    private final List<Activity> activityList = new ArrayList<Activity>();

    public synchronized void pushActivity(Activity activity) {
        // The contains check stops a page being listed twice when it resumes again. New pages go
        // to the front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return activityList.size() != 0;
    }
}

/*
 * Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI of the Alibaba (Bailian) feedback
 * SDK: the feedback service, which no package registry serves and whose screen and replies come
 * from Alibaba's servers. It keeps the settings the app gives; opening feedback starts the plain
 * FeedbackActivity, and what is sent there is kept here; as no reply can come, the unread count is 0.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackAPI {

    private static Map<String, String> uiCustomInfo;
    private static String customContact;
    private static boolean hideContactView;
    private static JSONObject appExtInfo;
    /**
     * Kept in memory only and lost when the process ends, unlike feedback the SDK sends to its
     * servers.
     */
    static final List<String> sentFeedback = new ArrayList<>();

    public static void setUICustomInfo(Map<String, String> map) {
        uiCustomInfo = map;
    }

    public static void setCustomContact(String contact, boolean hide) {
        customContact = contact;
        hideContactView = hide;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void openFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    static String getPageTitle() {
        return uiCustomInfo == null || uiCustomInfo.get("pageTitle") == null ? "意见反馈" : uiCustomInfo.get("pageTitle");
    }

    public static void getFeedbackUnreadCount(Context context, String userNick, IWxCallback callback) {
        callback.onSuccess(0);
    }
}

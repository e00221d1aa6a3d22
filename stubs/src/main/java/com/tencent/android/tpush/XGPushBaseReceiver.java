/*
 * Stand-in for com.tencent.android.tpush.XGPushBaseReceiver of the Tencent XG push SDK: the push
 * service, which no package registry serves and which needs Tencent's servers. The app's receiver
 * extends it and is declared in the manifest for the two actions below; a broadcast of them (from a
 * test or a tool standing for the service) is handed to the app's callbacks:
 * - ACTION_PUSH_MESSAGE with extras title, content, custom_content: onTextMessage;
 * - ACTION_FEEDBACK with extra type "show" or "click" and the same three: onNotifactionShowedResult
 *   or onNotifactionClickedResult.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            if ("show".equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
            } else if ("click".equals(type)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent));
            }
        }
    }

    /**
     * This stub never calls these four; the SDK calls them after registering, unregistering and
     * changing tags.
     */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}

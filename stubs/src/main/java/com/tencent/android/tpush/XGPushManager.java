/*
 * Stand-in for com.tencent.android.tpush.XGPushManager of the Tencent XG push SDK: the push service,
 * which no package registry serves and which needs Tencent's servers. Registering succeeds at once
 * with the device's token (XGPushConfig.getToken). The per-screen statistics report has nowhere to
 * go.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onSuccess(XGPushConfig.getToken(context), 0);
        }
    }

    public static void onActivityStoped(Activity activity) {
    }
}

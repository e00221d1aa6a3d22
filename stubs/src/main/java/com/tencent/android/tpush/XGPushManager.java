/*
 * Stand-in for com.tencent.android.tpush.XGPushManager of the Tencent XG push SDK: the push service,
 * which no package registry serves and which needs Tencent's servers. The per-screen statistics
 * report has nowhere to go.
 */
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {

    public static void onActivityStoped(Activity activity) {
    }
}

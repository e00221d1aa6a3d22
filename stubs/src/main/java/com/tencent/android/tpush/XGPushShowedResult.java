/*
 * Stand-in for com.tencent.android.tpush.XGPushShowedResult of the Tencent XG push SDK, the push service
 * that no package registry serves. The title, content and custom content (JSON) of a notification the push service has shown.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult extends PushContent {

    XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}

/*
 * Stand-in for com.tencent.android.tpush.XGPushTextMessage of the Tencent XG push SDK, the push service
 * that no package registry serves. The title, content and custom content (JSON) of a pass-through message the push service delivers.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage extends PushContent {

    XGPushTextMessage(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}

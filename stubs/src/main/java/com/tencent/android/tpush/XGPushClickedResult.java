/*
 * Stand-in for com.tencent.android.tpush.XGPushClickedResult of the Tencent XG push SDK, the push service
 * that no package registry serves. The title, content and custom content (JSON) of a notification the user has tapped.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult extends PushContent {

    XGPushClickedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}

/*
 * Stand-in for com.tencent.android.tpush.XGPushShowedResult of the Tencent XG push SDK, the push service
 * that no package registry serves. The title, content and custom content (JSON) of a notification the push service has shown.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushShowedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}

/*
 * Part of the stand-in for the Tencent XG push SDK, the push service that no package registry serves:
 * the title, content and custom content (JSON) that its messages and notification results carry.
 */
package com.tencent.android.tpush;

abstract class PushContent {

    private final String title;
    private final String content;
    private final String customContent;

    PushContent(String title, String content, String customContent) {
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

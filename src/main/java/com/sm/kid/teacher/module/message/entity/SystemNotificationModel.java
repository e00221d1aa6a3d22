/*
 * Read-only holder of one system notification: a title, an optional cover image, the page to open
 * and a creation time as a long, each exposed by a getter.
 */
package com.sm.kid.teacher.module.message.entity;

/**
 * 一条系统通知（星芽团队消息），点击后打开 htmlUrl。
 */
public class SystemNotificationModel {

    private String title;
    private String coverUrl; //封面图，可为空
    private String htmlUrl;
    private long creatTime; //创建时间

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public long getCreatTime() {
        return creatTime;
    }
}

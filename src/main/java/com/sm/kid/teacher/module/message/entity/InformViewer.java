package com.sm.kid.teacher.module.message.entity;

/**
 * 通知的一位接收家长及其阅读时间，由 InformViewerRsp 返回。
 * The read list also uses bare instances whose userName is "未阅读" or "已阅读" as section headers.
 */
public class InformViewer {

    private String userName;
    private long childId;
    private String childName;
    private String relationName; //与孩子的关系，如 "的妈妈"
    private String portraitUrl;
    private long viewedTime; //阅读时间，0 表示未读

    public String getUserName() {
        return userName;
    }

    /**
     * This is the only setter, so the read list can build header rows that hold just a title.
     * Every other field then stays at its default.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public long getViewedTime() {
        return viewedTime;
    }
}

/*
 * Data holder for one row in a message list: title, content, time, unread count, a type from the
 * nested MsgType enum, a string key and a portrait or logo URL.
 */
package com.sm.kid.teacher.module.message.entity;

public class MessageItem {
    private String title;
    private String content;
    private long time;
    /**
     * Plain int with no lower bound, so a negative count is stored as given.
     */
    private int unreadMsgCount;
    /**
     * The numbers in the field comment match the enum ordinals Chat 0 to Contact 5; JoinApply,
     * ordinal 6, has no entry there. Reordering the constants changes the ordinal() values.
     */
    private MsgType msgType;           //0 聊天；1喇叭；2赞；3评论；4集体；5通讯录
    private String primaryKey;        //id
    private String portraitUrl;       //头像或logo

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public static enum MsgType {
        Chat,
        Speaker,
        Praise,
        Comment,
        Team,
        Contact,
        JoinApply
    }
}

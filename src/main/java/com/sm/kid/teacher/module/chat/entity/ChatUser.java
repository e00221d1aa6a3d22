package com.sm.kid.teacher.module.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天对象：单个用户或一个群。以 JSON 在页面之间传递并缓存在 SharedPreferences 中，
 * 服务器列表整体以对象方式缓存，所以是 Serializable。
 */
public class ChatUser implements Serializable {

    /**
     * Conversation id: a one-letter prefix before the numeric user id (e.g. "t1024"), or a group
     * id.
     */
    private String id;
    private String nickName;
    private String headURL;
    private int type; //0 单聊，1 群聊
    private long classId; //群对应的班级编号
    private long childIdPlatform; //家长所对应的孩子编号
    private List<ChatUser> chatUsers; //群成员（type 为 1 时）

    /**
     * Gson can use this when it parses the JSON passed between screens.
     */
    public ChatUser() {
    }

    /**
     * For when only the conversation id is known. Every other field keeps its default: null, 0 or
     * an empty name.
     */
    public ChatUser(String id) {
        this.id = id;
    }

    /**
     * Must be non-null before a chat opens. ChatActivity builds the conversation from it and calls
     * equals on it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getClassId() {
        return classId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public List<ChatUser> getChatUsers() {
        return chatUsers;
    }

    public void setChatUsers(List<ChatUser> chatUsers) {
        this.chatUsers = chatUsers;
    }
}

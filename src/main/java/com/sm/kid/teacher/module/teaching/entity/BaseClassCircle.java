/*
 * Base record for a class-circle post: article id, title, content, voice URL, the editor's id,
 * nickname and head image, creation time, image count, parentId and rootId strings, and a child id
 * and parent name. Most fields are public, so callers can read and write them without the
 * accessors. Only childId and parentName are private and must go through their getters and
 * setters.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

public class BaseClassCircle implements Serializable {
    /**
     * Pinned serial version for Serializable; changing it makes posts serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = -6221468980583253518L;

    /**
     * This id is a String, while editorId and childId are longs; parentId and rootId are strings
     * too, so these ids are not interchangeable without conversion.
     */
    public String articleId;// 通知主键
    public long editorId;
    public long createdTime;
    public String articleTitle;
    public String articleContent;
    public String voiceUrl;
    public String headImgUrl;
    public String nickName;
    /**
     * A plain count set by the caller; nothing here ties it to any list of images.
     */
    public int imageCount; //多个图片
    private long childId;
    private String parentName;
    public String parentId;
    public String rootId;

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getEditorId() {
        return editorId;
    }

    public void setEditorId(long editorId) {
        this.editorId = editorId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    /**
     * Stores the argument into articleContent with no trimming or null check.
     */
    public void setArticleContent(String atricleContent) {
        this.articleContent = atricleContent;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}

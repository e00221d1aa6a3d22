/*
 * Holds one comment: author name, avatar URL, text and time. Every field has a getter and a
 * setter, so code can build or edit a comment locally as well as read one from a page.
 */
package com.sm.kid.teacher.module.edu.entity;

/**
 * One comment on a resource.
 */
public class CourseComment {

    private String userName;//评论人
    private String headUrl;//评论人头像
    private String content;//评论内容
    /**
     * A long rather than text, unlike the other fields; it stays 0 when never set.
     */
    private long commentDate;//评论时间

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }
}

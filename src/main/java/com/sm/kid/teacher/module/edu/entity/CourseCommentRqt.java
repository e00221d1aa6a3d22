package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request to post a comment on a resource.
 */
public class CourseCommentRqt extends BaseRequest {

    /**
     * The same id that CommentRqt uses to read comments back for this resource.
     */
    private long resId;//资源id
    private String content;//评论内容

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

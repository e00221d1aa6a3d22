/*
 * Adds a praise count to the fields inherited from BaseActivityReply; countPraise is
 * package-private and starts at 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 评论点赞模型 继承自基础展示信息
 */

public class ActivityReplyItem extends BaseActivityReply {
    int countPraise; //点赞数

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }
}

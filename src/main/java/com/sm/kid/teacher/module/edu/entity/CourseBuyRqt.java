package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request to buy one course at the given price.
 */
public class CourseBuyRqt extends BaseRequest {

    private long courseId;//课程id
    /**
     * Sent with courseId as the amount being paid.
     */
    private double price;//价格

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}

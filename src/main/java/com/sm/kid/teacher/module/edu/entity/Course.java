package com.sm.kid.teacher.module.edu.entity;

import java.io.Serializable;

/**
 * A course in the catalogue or on an order; Serializable because it is put into an Intent.
 */
public class Course implements Serializable {

    /**
     * Fixed so that a serialized course stays readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1168659078752104115L;

    private long courseId;//课程id
    private int type;//课程类型
    private String title;//课程名称
    private String coverImage;//封面图片
    private double price;//价格
    /**
     * 0 = free, 1 = paid, 2 = free between startTime and endTime.
     */
    private int isCharge;
    private int isNew;//1=新课程
    private int status;//直播状态：0未开始，1直播中，2已结束
    private int reserveStatus;//1=已预约
    /**
     * With isCharge 2, startTime and endTime bound the free window.
     */
    private long startTime;//开始时间
    private long endTime;//结束时间
    /**
     * Serializing a Course with this set requires CourseExpert to be Serializable as well.
     */
    private CourseExpert experInfo;//讲师信息

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getStatus() {
        return status;
    }

    public int getReserveStatus() {
        return reserveStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public CourseExpert getExperInfo() {
        return experInfo;
    }
}

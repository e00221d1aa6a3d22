/*
 * Describes one offline activity row: its id, title, cover, start and apply times held both as
 * numbers and as display strings, price, and two status codes. Access differs per field. The time
 * strings and applyStatus have only setters, isNew has only a getter, and the rest have both. So
 * after a row is built, code can change only the fields with setters, and it can read back only
 * the fields with getters.
 */
package com.sm.kid.teacher.module.edu.entity;

import java.io.Serializable;

/**
 * One offline activity in a list; Serializable because a row is put into an Intent.
 */
public class ActivityOffline implements Serializable {

    /**
     * Fixed version id for Java serialization. An instance written into an Intent reads back only
     * under the same value, so changing it makes copies serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 9055810845483134134L;

    private long activityId;//活动id
    private String title;//活动名称
    private String coverImg;//封面图片
    /**
     * Numeric start time. Its display text is kept apart in startTimeString, and the two are set
     * separately, so nothing in this class keeps them in step.
     */
    private long startTime;//开始时间
    private String startTimeString;
    private long applyTime;//报名时间
    private String applyTimeString;
    private double price;//价格
    private int applyStatus;//报名状态
    private int activityStatus;//0=未开始，1=进行中，其他=已结束
    /**
     * Has no setter, so the value can't be changed through this class. Per the comment, 0 means
     * not new, which is also what an unset field holds.
     */
    private int isNew;//0=不是新活动

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTimeString(String applyTimeString) {
        this.applyTimeString = applyTimeString;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getIsNew() {
        return isNew;
    }
}

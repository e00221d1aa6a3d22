/*
 * Plain bean for one resource row. resId, resType, title, subTitle, coverImgUrl and price have
 * getter and setter pairs, while activityStartDate, assignTagName and expertName can only be read
 * here.
 */
package com.sm.kid.teacher.module.edu.entity;

/**
 * One resource row (video, voice, activity or article) in the education lists.
 */
public class Event {

    private long resId;//资源id
    private String resType;//video/voice/activity/article
    private String title;
    private String subTitle;//摘要
    private String coverImgUrl;
    /**
     * The amount is a plain double with no currency or unit recorded, and it reads 0 when it was
     * never set.
     */
    private double price;
    /**
     * A long stamp whose unit this class does not state; check the producer before turning it into
     * a date.
     */
    private long activityStartDate;//活动开始时间
    private String assignTagName;//专场标签
    private String expertName;//讲师名称

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getActivityStartDate() {
        return activityStartDate;
    }

    public String getAssignTagName() {
        return assignTagName;
    }

    public String getExpertName() {
        return expertName;
    }
}

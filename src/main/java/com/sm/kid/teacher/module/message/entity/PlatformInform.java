/*
 * One notice as read from a list response. Getters serve the list and detail screens. dateStart,
 * dateEnd and classPeriodInfo have setters only, so they are written here but never read through
 * this class.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.module.teaching.entity.ClassPeriodInfo;

import java.io.Serializable;

/**
 * 一条园所通知。Serializable，因为它作为 "model" 传给 SchoolInformDetailActivity。
 */
public class PlatformInform implements Serializable {

    private long infoId; //通知编号
    private String infoTitle; //标题
    private long datePublic; //发布时间
    private int browse; //1 已读，其他为未读
    private String deptIds; //发送到的部门；非空时详情页不显示已阅人数
    /**
     * dateStart and dateEnd have no getters, so nothing reads them through this class.
     */
    private long dateStart;
    private long dateEnd;
    /**
     * Set on the first notice of each class/semester group only; the list draws one heading per
     * group.
     */
    private ClassPeriodInfo classPeriodInfo;

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public long getDatePublic() {
        return datePublic;
    }

    public void setDatePublic(long datePublic) {
        this.datePublic = datePublic;
    }

    /**
     * Read state is tested by comparing with 1, so a notice whose browse was never set (0) counts
     * as unread.
     */
    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public String getDeptIds() {
        return deptIds;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setClassPeriodInfo(ClassPeriodInfo classPeriodInfo) {
        this.classPeriodInfo = classPeriodInfo;
    }
}

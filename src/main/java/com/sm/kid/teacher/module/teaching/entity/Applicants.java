/*
 * Pairs a total applicant count with the list of ActivityApplication entries. The two are set
 * separately, so countApply need not equal data.size().
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.util.List;

/**
 * 报名者数据包
 */

public class Applicants {
    private int countApply; //报名总人数
    private List<ActivityApplication> data;

    public List<ActivityApplication> getData() {
        return data;
    }

    public void setData(List<ActivityApplication> data) {
        this.data = data;
    }

    public int getCountApply() {
        return countApply;
    }

    public void setCountApply(int countApply) {
        this.countApply = countApply;
    }
}

/*
 * Write-only request with setters only. The class does not tie viewType to a list; it keeps
 * whatever lists are set, and any list not set stays null.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

import java.util.List;

/**
 * 标记请假、重点观察、委托服药消息为老师已查看（/kid4/teacher/child/viewStatus）。
 * viewType 决定哪一个列表有效：0 applyIds，1 childCares，2 medicineIds。
 */
public class LCDStatusChangeRqt extends BaseRequest {

    private long teacherId;
    private int viewType;
    private List<Long> applyIds;
    /**
     * Unlike the other two lists, this one carries whole ChildCare objects instead of ids.
     */
    private List<ChildCare> childCares;
    private List<Long> medicineIds;

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setApplyIds(List<Long> applyIds) {
        this.applyIds = applyIds;
    }

    public void setChildCares(List<ChildCare> childCares) {
        this.childCares = childCares;
    }

    public void setMedicineIds(List<Long> medicineIds) {
        this.medicineIds = medicineIds;
    }
}

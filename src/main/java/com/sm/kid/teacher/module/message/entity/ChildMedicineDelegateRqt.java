/*
 * Request body naming a medicine record and which dose it concerns, plus teacher and child
 * details, on top of BaseRequest.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ChildMedicineDelegateRqt extends BaseRequest {

    /**
     * Boxed Long, so it is null when not set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long teacherId;
    private Long childId;
    private String childName;
    private long medicineId;
    /**
     * Plain int with no check: a request that never calls setTakeSeq sends 0, which is outside the
     * 1 to 3 range.
     */
    private int takeSeq; //first = 1, second = 2, third = 3;

    public long getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    public int getTakeSeq() {
        return takeSeq;
    }

    public void setTakeSeq(int takeSeq) {
        this.takeSeq = takeSeq;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }

    public Long getChildId() {
        return childId;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}

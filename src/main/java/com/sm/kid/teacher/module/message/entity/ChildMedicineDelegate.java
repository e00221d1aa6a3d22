/*
 * Data holder for one medicine request for a child: what to give, how much and how, the day, up to
 * three reminder times and, for each of three doses, who submitted it and when. The numbered
 * fields come in matching triples (alertTime1, doneBy1, doneTime1 and so on), so code that handles
 * one dose must pick the same index in each. ChildMedicineDelegateRsp returns a list of these.
 * There is no logic; numeric fields default to 0 and strings to null.
 */
package com.sm.kid.teacher.module.message.entity;

public class ChildMedicineDelegate {
    /**
     * Identifier of this record; ChildMedicineDelegateRqt carries a field of the same name and
     * type.
     */
    private long medicineId;
    /**
     * teacherId and createdBy are separate ids, and nothing here requires them to be equal.
     */
    private long teacherId;                   //老师ID
    private long childIdPlatform;             //宝贝id
    private String childName;                 //宝贝名称
    /**
     * Stored as long with no unit fixed here; takeDate and createdDatetime read 0 until set.
     */
    private long takeDate;                    //服药日期
    private String takeDesc;                  //服药用法
    private long classId;                     //班级ID
    /**
     * There are three fixed slots instead of a list, so at most three reminders fit, and a slot
     * that is never set stays 0.
     */
    private long alertTime1;                  //服药提醒时间1
    private long alertTime2;                  //服药提醒时间2
    private long alertTime3;                  //服药提醒时间3
    private long createdBy;                   //创建老师ID
    private long createdDatetime;             //创建时间
    /**
     * Quantity is free text rather than a number, so units or fractions pass through as written.
     */
    private String takeQty;                   //服药份量
    private String medicineName;              //服药名称
    private String portraitUrl;               //宝贝头像
    private String className;                 //班级名称
    /**
     * doneBy1..3 pair with doneTime1..3 by index; a slot still at 0 was either never set or set to
     * 0, and the class does not tell which.
     */
    private long doneBy1;                      //首次喂药提交人
    private long doneBy2;                     //二次喂药提交人
    private long doneBy3;                     //三次喂药提交人
    private long doneTime1;                   //首次喂药提交时间
    private long doneTime2;                   //二次喂药提交时间
    private long doneTime3;                   //三次喂药提交时间
    /**
     * Same 0/1 convention and lack of range checking as the viewBySelf fields of the other
     * entities.
     */
    private int viewBySelf;                   //他/她的已读或未读，0：未读，1：已

    public int getViewBySelf() {
        return viewBySelf;
    }

    public void setViewBySelf(int viewBySelf) {
        this.viewBySelf = viewBySelf;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(long takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakeDesc() {
        return takeDesc;
    }

    public void setTakeDesc(String takeDesc) {
        this.takeDesc = takeDesc;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getAlertTime1() {
        return alertTime1;
    }

    public void setAlertTime1(long alertTime1) {
        this.alertTime1 = alertTime1;
    }

    public long getAlertTime2() {
        return alertTime2;
    }

    public void setAlertTime2(long alertTime2) {
        this.alertTime2 = alertTime2;
    }

    public long getAlertTime3() {
        return alertTime3;
    }

    public void setAlertTime3(long alertTime3) {
        this.alertTime3 = alertTime3;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getTakeQty() {
        return takeQty;
    }

    public void setTakeQty(String takeQty) {
        this.takeQty = takeQty;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The getter and setter pairs below do no validation, so a doneBy value may be set without its
     * matching doneTime.
     */
    public long getDoneBy1() {
        return doneBy1;
    }

    public void setDoneBy1(long doneBy1) {
        this.doneBy1 = doneBy1;
    }

    public long getDoneBy2() {
        return doneBy2;
    }

    public void setDoneBy2(long doneBy2) {
        this.doneBy2 = doneBy2;
    }

    public long getDoneBy3() {
        return doneBy3;
    }

    public void setDoneBy3(long doneBy3) {
        this.doneBy3 = doneBy3;
    }

    public long getDoneTime1() {
        return doneTime1;
    }

    public void setDoneTime1(long doneTime1) {
        this.doneTime1 = doneTime1;
    }

    public long getDoneTime2() {
        return doneTime2;
    }

    public void setDoneTime2(long doneTime2) {
        this.doneTime2 = doneTime2;
    }

    public long getDoneTime3() {
        return doneTime3;
    }

    public void setDoneTime3(long doneTime3) {
        this.doneTime3 = doneTime3;
    }

    public long getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }
}

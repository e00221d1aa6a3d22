/*
 * One locally stored notification of any kind, kept in a single wide table through LitePal's
 * DataSupport, which maps each instance field to a column and adds save and query methods. The
 * kind is the string msgType. Fields for several kinds sit side by side (leave dates and applyId,
 * careId and careDate, medicineId and takeDate, pick-up state and time, mealId and mealTime), and
 * any field that is not set stays at 0, false or null. Fields are declared among the methods,
 * which Java permits, and their order has no effect.
 */
package com.sm.kid.teacher.module.message.entity;

import org.litepal.crud.DataSupport;

/**
 * With DataSupport's update methods, fields holding Java defaults (0, false, null) are skipped, so
 * resetting a value to 0 or false needs LitePal's setToDefault.
 */
public class MessageNS extends DataSupport {
    /**
     * One column holds either a class id or a kindergarten id, so the number alone does not say
     * which kind it is.
     */
    private long platformId;         //班级id与 园所id
    private long childIdPlatform;    //宝贝id
    private long createTime;         //创建时间
    private String content;          //消息内容
    private String title;            //消息title
    private String userName;         //宝贝名或者消息title
    /**
     * Free-form String: nothing here limits it to a fixed set, and string values must be compared
     * with equals rather than ==.
     */
    private String msgType;          //评论，赞，放假，晨检
    private long scoreId;             //评分id
    /**
     * Default 0 equals the first listed type, so a record whose scoreType was never set reads as
     * that type.
     */
    private int scoreType;           //评分类型：0：点赞，1：点名
    private String imageThumbnailUrl;//图片 zoom url
    private String imageOriginalUrl; //图片 Orig url
    /**
     * The field is named isHasReader while its accessors are isHasReader and setHasReader; LitePal
     * works from field names, so renaming the field renames its column.
     */
    private boolean isHasReader;     //是否有已读者

    private String headerUrl;

    private String commentContent;
    private String editorName;
    private long offDateStart;

    private long offDateEnd;

    private String articleId;

    private String articleContent;

    private long activityId;

    public void setOffDateEnd(long offDateEnd) {
        this.offDateEnd = offDateEnd;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public long getOffDateStart() {
        return offDateStart;

    }

    public void setOffDateStart(long offDateStart) {
        this.offDateStart = offDateStart;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    /**
     * Declared after its accessors; field order does not matter in Java, and LitePal still maps
     * the field to a column.
     */
    private long courseId;



    public long getActivityId() {
        return activityId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public void setImageThumbnailUrl(String imageThumbnailUrl) {
        this.imageThumbnailUrl = imageThumbnailUrl;
    }

    public String getImageOriginalUrl() {
        return imageOriginalUrl;
    }

    public void setImageOriginalUrl(String imageOriginalUrl) {
        this.imageOriginalUrl = imageOriginalUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String header) {
        this.headerUrl = header;
    }

    /**
     * primaryKey is a String field separate from the row id that LitePal assigns itself.
     */
    private String primaryKey;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }


    public long getScoreId() {
        return scoreId;
    }

    public void setScoreId(long scoreId) {
        this.scoreId = scoreId;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    private long applyId;           //请假id

    public void setCareId(long careId) {
        this.careId = careId;
    }

    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    private long careId;            //关怀id

    private long medicineId;        //吃药id

    public boolean isHasReader() {
        return isHasReader;
    }

    public void setHasReader(boolean hasReader) {
        isHasReader = hasReader;
    }




    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String user_name) {
        this.userName = user_name;
    }



    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * State is a String, so its codes are the characters 0, 1 and 2; comparing it with an int or a
     * char will not match.
     */
    private String pickUpState;//接送人状态: 0 : 待审, 1 : 同意, 2 : 不同意

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    /**
     * infoId, infoHtml, activityhtml and semesterId all default to 0 or null until their setters
     * run.
     */
    private long infoId;
    /*家园联系册*/
    private String infoHtml;

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }

    public void setActivityhtml(String activityhtml) {
        this.activityhtml = activityhtml;
    }
    public void setSemesterId(long semesterId) {
        this.semesterId = semesterId;
    }

    private String activityhtml;
    private long semesterId;


    public String getInfoHtml() {
        return infoHtml;
    }

    public long getOffDateEnd() {
        return offDateEnd;
    }

    public String getActivityhtml() {
        return activityhtml;
    }

    public long getSemesterId() {
        return semesterId;
    }
    //接送
    private long pickUpTime;   //接送处理时间
    public long getCareDate() {
        return careDate;
    }

    public void setCareDate(long careDate) {
        this.careDate = careDate;
    }

    private long careDate;     //关怀日期

    public long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(long takeDate) {
        this.takeDate = takeDate;
    }

    private long takeDate;    //喂药

    public long getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(long pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public String getPickUpState() {
        return pickUpState;
    }

    public void setPickUpState(String pickUpState) {
        this.pickUpState = pickUpState;
    }

    public String getPickUpReason() {
        return pickUpReason;
    }

    public void setPickUpReason(String pickUpReason) {
        this.pickUpReason = pickUpReason;
    }

    /**
     * pickUpReason pairs with pickUpState; nothing here requires it when the state is set to
     * refuse, nor clears it otherwise.
     */
    private String pickUpReason; //不同意理由
    private long mealId;
    /**
     * Dates such as mealTime, careDate, takeDate, offDateStart and dateStart are longs with no
     * unit fixed here.
     */
    private long mealTime;              //今日菜谱时间
    public void setMealId(long mealId) {
        this.mealId = mealId;
    }

    public long getMealTime() {
        return mealTime;
    }

    public void setMealTime(long mealTime) {
        this.mealTime = mealTime;
    }

    public long getMealId() {
        return mealId;
    }

    public long getCareId() {
        return careId;
    }

    public long getMedicineId() {
        return medicineId;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * dateStart sits apart from offDateStart; both are independent columns with separate
     * accessors.
     */
    private long dateStart;


}

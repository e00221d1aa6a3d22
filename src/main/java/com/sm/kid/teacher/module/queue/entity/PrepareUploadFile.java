/*
 * A queued upload task, made Serializable so the whole queue list can be stored by
 * SharePreferenceUtil.saveObject and read back later. The adapter uses subtaskCount as the
 * progress maximum, subtaskCountDone as the progress, and the request's runtime type to choose the
 * row title. LeaveUploadParserImp uses the request type to decide whether to delete a local
 * class-circle record, and matches primaryKey against each record's article id.
 */
package com.sm.kid.teacher.module.queue.entity;

import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpExcutor;

import java.io.Serializable;

/**
 * 文件上传任务
 */
public class PrepareUploadFile implements Serializable{
    /**
     * 主键
     */
    private String primaryKey;

    /**
     * 任务创建时间(ms)
     */
    private long taskCreateTime;

    /**
     * 请求式样
     */
    private BaseRequest request;

    /**
     * POST/GET/PUT/DELETE
     */
    private HttpExcutor.MethodType methodType;

    /**
     * 需要上传的服务端URL
     */
    private String url;

    /**
     * 子任务个数
     */
    private int subtaskCount;

    /**
     * 子任务已完成个数
     */
    private int subtaskCountDone;

    /**
     * 封面URL
     */
    private String coverUrl;


    /**
     * After a class-circle, album or class-photo task finishes, this is compared with
     * ClassCircleIndex article ids to find the local record to remove.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public long getTaskCreateTime() {
        return taskCreateTime;
    }

    public void setTaskCreateTime(long taskCreateTime) {
        this.taskCreateTime = taskCreateTime;
    }

    /**
     * Callers branch on the runtime subtype returned here, not on a stored type field.
     */
    public BaseRequest getRequest() {
        return request;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public HttpExcutor.MethodType getMethodType() {
        return methodType;
    }

    public void setMethodType(HttpExcutor.MethodType methodType) {
        this.methodType = methodType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Becomes the ProgressBar maximum; 0 gives an empty bar whatever the done count is.
     */
    public int getSubtaskCount() {
        return subtaskCount;
    }

    public void setSubtaskCount(int subtaskCount) {
        this.subtaskCount = subtaskCount;
    }

    public int getSubtaskCountDone() {
        return subtaskCountDone;
    }

    public void setSubtaskCountDone(int subtaskCountDone) {
        this.subtaskCountDone = subtaskCountDone;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Fixed so that saved queues keep deserializing after compatible changes to the class;
     * changing it makes saved queues unreadable.
     */
    private static final long serialVersionUID = -7195014609722179309L;
}

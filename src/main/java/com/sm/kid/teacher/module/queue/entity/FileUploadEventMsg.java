/*
 * An event message that carries counts about the upload queue and a list of tasks. In the code
 * shown, LeaveUploadParserImp fills only classCircleCount, taskCount and data, so the two growth
 * counts stay 0 unless some other code sets them.
 */
package com.sm.kid.teacher.module.queue.entity;

import com.sm.kid.teacher.common.model.BaseEventMsg;

import java.util.List;

public class FileUploadEventMsg extends BaseEventMsg {
    private int growthCount;
    private int growthAlbumCount;
    private int classCircleCount;

    /**
     * Set to the size of the whole queue list, across all request types.
     */
    private int taskCount;

    /**
     * Stays null when the queue is empty; otherwise it is a shallow copy of the queue list.
     */
    private List<PrepareUploadFile> data;

    public int getGrowthCount() {
        return growthCount;
    }

    public void setGrowthCount(int growthCount) {
        this.growthCount = growthCount;
    }

    public int getGrowthAlbumCount() {
        return growthAlbumCount;
    }

    public void setGrowthAlbumCount(int growthAlbumCount) {
        this.growthAlbumCount = growthAlbumCount;
    }

    public int getClassCircleCount() {
        return classCircleCount;
    }

    public void setClassCircleCount(int classCircleCount) {
        this.classCircleCount = classCircleCount;
    }

    public List<PrepareUploadFile> getData() {
        return data;
    }

    public void setData(List<PrepareUploadFile> data) {
        this.data = data;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}

package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request to remove one offline activity from the collection.
 */
public class ActivityOfflineCollectRqt extends BaseRequest {

    /**
     * The only field sent: the activity to take out of the collection.
     */
    private long activityId;//活动id

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}

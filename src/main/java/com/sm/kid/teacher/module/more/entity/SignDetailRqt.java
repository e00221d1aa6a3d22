/*
 * Request that adds one long start time to the fields of BaseRequest.
 */
package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class SignDetailRqt extends BaseRequest {

    private long starTime;

    public long getStarTime(){
        return starTime;
    }

    public void setStarTime(long value){
        starTime = value;
    }

}

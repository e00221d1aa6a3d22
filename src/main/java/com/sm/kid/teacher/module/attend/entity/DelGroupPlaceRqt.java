/*
 * BaseRequest subclass holding one place id as a primitive long, 0 until setPlaceId runs.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class DelGroupPlaceRqt extends BaseRequest {

    private long placeId;

    public long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }
}

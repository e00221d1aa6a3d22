/*
 * Request carrying only an expert id, plus BaseRequest fields; the id is 0 unless set.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ExpertRelateRqt extends BaseRequest {

    private long expertId;

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }
}

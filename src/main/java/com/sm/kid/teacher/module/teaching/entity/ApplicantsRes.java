/*
 * Response type that adds one Applicants payload to BaseResponse; it is null until setData is
 * called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class ApplicantsRes extends BaseResponse {
    private Applicants data;

    public Applicants getData() {
        return data;
    }

    public void setData(Applicants data) {
        this.data = data;
    }
}

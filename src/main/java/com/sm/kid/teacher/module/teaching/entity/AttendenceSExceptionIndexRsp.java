/*
 * Response type that adds a list of SemesterException entries to BaseResponse; the list is null
 * until setData stores one.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendenceSExceptionIndexRsp extends BaseResponse {
    private List<SemesterException>  data;

    public List<SemesterException> getData() {
        return data;
    }

    public void setData(List<SemesterException> data) {
        this.data = data;
    }
}

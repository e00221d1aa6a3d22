/*
 * Response wrapper that adds a list of ChildCare records to BaseResponse; the list is null until
 * setData is called.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ChildCareRsp extends BaseResponse {
    private List<ChildCare> data;

    public List<ChildCare> getData() {
        return data;
    }

    public void setData(List<ChildCare> data) {
        this.data = data;
    }
}

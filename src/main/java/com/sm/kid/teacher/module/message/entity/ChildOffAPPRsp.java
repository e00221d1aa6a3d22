/*
 * Response wrapper adding a list of ChildOffApply records to BaseResponse; data is null until
 * setData assigns it.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ChildOffAPPRsp extends BaseResponse {

    private List<ChildOffApply> data;

    public List<ChildOffApply> getData() {
        return data;
    }

    public void setData(List<ChildOffApply> data) {
        this.data = data;
    }
}

/*
 * Response carrying a list of ChildOffApply records.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/***
 * 孩子 请假 列表
 * */

public class ChildOffRsp extends BaseResponse {
    private List<ChildOffApply> data;

    /**
     * The accessors are named model although the field is data, so property-based access sees the
     * name model.
     */
    public List<ChildOffApply> getModel() {
        return data;
    }

    public void setModel(List<ChildOffApply> childOffApplys) {
        this.data = childOffApplys;
    }
}

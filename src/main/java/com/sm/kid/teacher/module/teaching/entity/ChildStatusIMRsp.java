/*
 * Response carrying a list of ChildStatusIM entries; setData stores the given list reference
 * itself, so later changes to that list show through.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ChildStatusIMRsp extends BaseResponse {

    private List<ChildStatusIM> data;

    public List<ChildStatusIM> getData() {
        return data;
    }

    public void setData(List<ChildStatusIM> data) {
        this.data = data;
    }


}

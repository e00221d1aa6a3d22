/*
 * Response that wraps a list of ChildPlatform entries on top of BaseResponse; the list is null
 * until setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ChildPlatformRsp extends BaseResponse {

    private List<ChildPlatform> data;

    public List<ChildPlatform> getData() {
        return data;
    }

    public void setData(List<ChildPlatform> childPlatforms) {
        this.data = childPlatforms;
    }

}

/*
 * Response that adds a UserPrivateInfo payload under data to the fields of BaseResponse.
 */
package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class UserPrivateInfoRes extends BaseResponse{

    private UserPrivateInfo data;

    public UserPrivateInfo getData() {
        return data;
    }

    public void setData(UserPrivateInfo data) {
        this.data = data;
    }
}

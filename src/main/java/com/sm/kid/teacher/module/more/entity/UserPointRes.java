/*
 * Holds one UserPoint under data, on top of BaseRequest's fields.
 */
package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class UserPointRes extends BaseRequest {

    private UserPoint data;

    public UserPoint getData() {
        return data;
    }

    public void setData(UserPoint data) {
        this.data = data;
    }

}

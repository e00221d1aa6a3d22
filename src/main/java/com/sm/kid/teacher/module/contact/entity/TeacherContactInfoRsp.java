/*
 * Response wrapper carrying a list of TeacherContactInfo entries in data beside the inherited
 * BaseResponse fields; data stays null until set.
 */
package com.sm.kid.teacher.module.contact.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class TeacherContactInfoRsp extends BaseResponse {
    private List<TeacherContactInfo> data;

    public List<TeacherContactInfo> getData() {
        return data;
    }

    public void setData(List<TeacherContactInfo> data) {
        this.data = data;
    }
}

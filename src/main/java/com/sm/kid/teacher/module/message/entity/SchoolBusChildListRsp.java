/*
 * Response wrapper holding a list of SchoolBusChild rows in data. The list stays null until
 * setData is called.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class SchoolBusChildListRsp extends BaseResponse{

    private List<SchoolBusChild> data;

    public List<SchoolBusChild> getData() {
        return data;
    }

    public void setData(List<SchoolBusChild> data) {
        this.data = data;
    }
}

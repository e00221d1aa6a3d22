/*
 * Response wrapper holding a list of SchoolBus records. Its toString prints the list through
 * List.toString, and because SchoolBus does not override toString, each element prints as the
 * default object form.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class SchoolBusRst extends BaseResponse {

    private List<SchoolBus> data;

    public SchoolBusRst() {
    }

    public List<SchoolBus> getData() {
        return data;
    }

    public void setData(List<SchoolBus> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SchoolBusRst{" +
                "data=" + data +
                '}';
    }
}

/*
 * Response wrapper holding a single SchoolBusModel in a package-private data field.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class SchoolBusRsp extends BaseResponse {

    SchoolBusModel data;

    public SchoolBusModel getData() {
        return data;
    }

    public void setData(SchoolBusModel data) {
        this.data = data;
    }

    /**
     * Prints only data, so the output depends on SchoolBusModel's own toString.
     */
    @Override
    public String toString() {
        return "SchoolBusRsp{" +
                "data=" + data +
                '}';
    }

}

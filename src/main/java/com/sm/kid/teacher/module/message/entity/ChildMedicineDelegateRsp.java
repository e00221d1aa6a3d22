/*
 * Response wrapper adding a list of ChildMedicineDelegate records to BaseResponse; the list stays
 * null until setData is called.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ChildMedicineDelegateRsp extends BaseResponse {
    private List<ChildMedicineDelegate> data;

    public List<ChildMedicineDelegate> getData() {
        return data;
    }

    public void setData(List<ChildMedicineDelegate> data) {
        this.data = data;
    }
}

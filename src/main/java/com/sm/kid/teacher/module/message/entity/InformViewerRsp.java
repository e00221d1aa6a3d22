/*
 * Response wrapper adding a list of InformViewer records to BaseResponse.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class InformViewerRsp extends BaseResponse {
    private List<InformViewer> data;

    public List<InformViewer> getData() {
        return data;
    }

    public void setData(List<InformViewer> data) {
        this.data = data;
    }

    /**
     * String concatenation calls the list's toString, so a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "InformViewerRsp{" +
                "data=" + data +
                '}';
    }
}

/*
 * Response wrapper holding a list of SystemNotificationModel entries in data, null until set. Its
 * toString prints only that list, via List.toString.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 系统通知
 */
public class SystemInfoRsp extends BaseResponse {

    private List<SystemNotificationModel> data;

    public List<SystemNotificationModel> getData() {
        return data;
    }

    public void setData(List<SystemNotificationModel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SystemInfoRsp{" +
                "data=" + data +
                '}';
    }
}

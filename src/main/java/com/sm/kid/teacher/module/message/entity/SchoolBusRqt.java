/*
 * Holds only the platform id whose buses are listed, set through its single setter.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 查询园所校车列表（/kid4/bus/listBusInfo）。
 */
public class SchoolBusRqt extends BaseRequest {

    private long platformId;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}

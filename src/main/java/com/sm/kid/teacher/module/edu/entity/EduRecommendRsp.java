/*
 * Response that adds a list of EduItem recommendations to the BaseResponse fields; the list is
 * null until set.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class EduRecommendRsp extends BaseResponse {
    private List<EduItem> itemList;

    public List<EduItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<EduItem> itemList) {
        this.itemList = itemList;
    }
}

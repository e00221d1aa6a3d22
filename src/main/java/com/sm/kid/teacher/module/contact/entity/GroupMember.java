/*
 * Response body for a group's member list: the inherited BaseResponse fields plus a list of
 * GroupMemberItem entries kept in data.
 */
package com.sm.kid.teacher.module.contact.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class GroupMember extends BaseResponse {
    private List<GroupMemberItem> data;//列表数据

    public List<GroupMemberItem> getData() {
        return data;
    }

    public void setData(List<GroupMemberItem> data) {
        this.data = data;
    }
}

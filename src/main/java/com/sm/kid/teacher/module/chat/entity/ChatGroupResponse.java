/*
 * Response wrapper whose data list holds ChatUser entries; status checks come from BaseResponse.
 */
package com.sm.kid.teacher.module.chat.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 聊天列表的服务器返回：班级群（type 不为 0）和可聊天的用户；也作为群成员列表使用。
 */
public class ChatGroupResponse extends BaseResponse {

    private List<ChatUser> data;

    public List<ChatUser> getData() {
        return data;
    }

    public void setData(List<ChatUser> data) {
        this.data = data;
    }
}

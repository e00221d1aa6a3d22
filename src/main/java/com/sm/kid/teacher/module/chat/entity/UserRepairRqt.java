package com.sm.kid.teacher.module.chat.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 请求服务器修复当前班级的环信账号/群（/kid4/huanxin/user/repair）。
 */
public class UserRepairRqt extends BaseRequest {

    private String className;
    private long classId;
    /**
     * 0 when the chat login failed with 202/204, 2 when a chat is opened from the list.
     */
    private int type;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    /**
     * The value is sent as given. Only the 0 and 2 cases are described above.
     */
    public void setType(int type) {
        this.type = type;
    }
}

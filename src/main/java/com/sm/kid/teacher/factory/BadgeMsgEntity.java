package com.sm.kid.teacher.factory;

/**
 * 红点消息：消息类型（见 MsgBadgeConfig）、所属班级与条数
 */
public class BadgeMsgEntity {

    private String msgType;

    private long classId;

    private int count;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

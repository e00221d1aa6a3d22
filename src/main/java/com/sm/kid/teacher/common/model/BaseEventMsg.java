package com.sm.kid.teacher.common.model;

/**
 * EventBus消息基类：msgId 区分事件（见 EventBusConfig，如 235 红点、231 推送点击、229 刷新数据），
 * msg 带上事件的文字内容（推送的自定义内容、照片地址等）
 */
public class BaseEventMsg {

	/**
	 * Compare with the ids in EventBusConfig. msg stays null for events sent without text.
	 */
	private int msgId;

	private String msg;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

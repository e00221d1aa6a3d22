/*
 * Common result fields shared by every server reply.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 接口返回基类：flag 为 0 表示成功，msg 为服务器提示，point 为本次奖励的积分
 */
public class BaseResponse implements Serializable {

	private int flag;

	private String msg;

	private int point;

	/**
	 * Any flag other than 0, including a negative one, counts as failure.
	 */
	public boolean isSuc() {
		return flag == 0;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPoint() {
		return point;
	}
}

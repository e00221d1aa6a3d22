/*
 * Request model carrying a class id and a platform id on top of whatever BaseRequest supplies for
 * chat group calls.
 */
package com.sm.kid.teacher.module.chat.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ChatGroupRqt extends BaseRequest {

	private long classId;
	private long platformId;

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

}

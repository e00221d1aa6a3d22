/*
 * Request that posts a teacher's reply or a like on an activity. The caller sets the reply type,
 * parent comment id, activity id, both names and the content. Getters exist only for the activity
 * id, display name and content.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 活动评论 提交（老师回复、点赞）
 */
public class ActivityReplyRqt extends BaseRequest {

	private int replyType; // 回复类型 1点赞 2老师回复
	/**
	 * Left at its default of 0, this makes the reply go to the activity itself.
	 */
	private long parentId; // 被回复的评论id 0为直接回复活动
	private long activityId; // 活动id
	private String editName; // 回复人显示名
	private String userName; // 用户名
	private String replyContent; // 回复内容

	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getEditName() {
		return editName;
	}

	public void setEditName(String editName) {
		this.editName = editName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}

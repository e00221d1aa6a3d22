/*
 * Plain holder for one comment on an activity: ids, the commenter's names and portrait, and the
 * text. userName and imgHeader have getters but no setters, so they cannot be changed through this
 * class's methods. The other fields can be read and written.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 活动评论 基础展示信息
 */
public class BaseActivityReply {

	private long replyId; // 评论id
	private long activityId; // 活动id
	private long userId; // 评论人用户id
	private String userName; // 评论人用户名
	private String editName; // 评论人显示名
	private String imgHeader; // 评论人头像
	private String replyContent; // 评论内容

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getEditName() {
		return editName;
	}

	public void setEditName(String editName) {
		this.editName = editName;
	}

	public String getImgHeader() {
		return imgHeader;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}

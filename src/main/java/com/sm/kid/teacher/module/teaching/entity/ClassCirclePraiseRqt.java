/*
 * Request to like or reply to either a class circle post or an existing reply. parentId names the
 * direct target and rootId names the post the thread belongs to, so a reply to a reply carries
 * both the reply id and the post id. type selects the action; content, parentName and
 * childIdReceiver describe the reply and the person it answers.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级圈 点赞与回复
 */
public class ClassCirclePraiseRqt extends BaseRequest {

	/**
	 * Only 1 (like) and 2 (reply) are defined; when unset the value is 0, which is neither.
	 */
	private int type; // 1点赞 2回复
	private String parentId; // 被回复（点赞）的动态或回复id
	private String parentName; // 被回复人的名字
	/**
	 * For a reply made directly to a post, parentId and rootId both hold that post's id.
	 */
	private String rootId; // 所属动态id
	private String content; // 回复内容
	private String editorName; // 回复人显示名
	private long classId; // 班级id
	private long platformId; // 校园平台id
	/**
	 * childIdReceiver and childIdPlatform stay 0 when their setters are not called.
	 */
	private long childIdReceiver; // 被回复的孩子id
	private long childIdPlatform; // 当前孩子id
	private String headUrl; // 回复人头像

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setChildIdReceiver(long childIdReceiver) {
		this.childIdReceiver = childIdReceiver;
	}

	public void setChildIdPlatform(long childIdPlatform) {
		this.childIdPlatform = childIdPlatform;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}

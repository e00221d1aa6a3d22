/*
 * Request describing a new class circle post: target classes, author display name, text, place, an
 * optional voice clip and the attached media. Per the class comment, it is queued and submitted
 * after the local files upload. Only the editor name, content and place can be read back through
 * getters; every other field is set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BasePhotoModel;
import com.sm.kid.teacher.common.model.BaseRequest;

import java.util.List;

/**
 * 班级圈 发布动态（放入上传队列，本地文件上传后再提交）
 */
public class ClassCircleCreateRqt extends BaseRequest {

	private long platformId; // 校园平台id
	/**
	 * Several classes are joined into one string, so "12,15" posts to classes 12 and 15.
	 */
	private String classIds; // 发布到的班级id 逗号分隔
	private String editorName; // 发布人显示名
	private String content; // 内容
	private String articlePlace; // 发布地点
	private String voiceUrl; // 语音地址
	/**
	 * voiceTime is in seconds, so a recording of 1 min 5 s is 65; it stays 0 when no voice is set.
	 */
	private long voiceTime; // 语音时长（秒）
	/**
	 * setPhotoList stores the caller's list reference itself, so later changes to that list are
	 * visible here.
	 */
	private List<BasePhotoModel> photoList; // 图片和视频

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassIds(String classIds) {
		this.classIds = classIds;
	}

	public String getEditorName() {
		return editorName;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getArticlePlace() {
		return articlePlace;
	}

	public void setArticlePlace(String articlePlace) {
		this.articlePlace = articlePlace;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}

	public void setPhotoList(List<BasePhotoModel> photoList) {
		this.photoList = photoList;
	}
}

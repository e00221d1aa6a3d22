/*
 * Content of a new school notice: platform and teacher, title and body, publisher and creator ids,
 * a validity window, target classes and images. Every field is set-only, so the caller fills the
 * object in and none of its own methods read it back.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BasePhotoModel;

import java.util.List;

/**
 * 园所通知 新建的通知内容
 */
public class InformPlatform {

	private long platformId; // 校园平台id
	private long teacherId; // 老师id
	private String infoTitle; // 标题
	private String infoContent; // 内容
	private long publicBy; // 发布人
	private long createdBy; // 创建人
	private long dateStart; // 有效期开始
	private long dateEnd; // 有效期结束
	/**
	 * Class ids are comma-joined, so "4,9" sends the notice to classes 4 and 9.
	 */
	private String publicClass; // 接收班级id 逗号分隔
	private String publicClassNames; // 接收班级名称
	/**
	 * setImages keeps the caller's list reference rather than a copy.
	 */
	private List<BasePhotoModel> images; // 图片

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public void setPublicBy(long publicBy) {
		this.publicBy = publicBy;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setPublicClass(String publicClass) {
		this.publicClass = publicClass;
	}

	public void setPublicClassNames(String publicClassNames) {
		this.publicClassNames = publicClassNames;
	}

	public void setImages(List<BasePhotoModel> images) {
		this.images = images;
	}
}

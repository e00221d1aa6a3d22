/*
 * One entry in the class circle feed, extending ClassCircle with the feed type, a linked id and
 * linked data, class targeting, pinning, audit state, the term window and history-class grouping.
 * The value of msgType decides how msgId, msgData and postData are read: for an album, msgId holds
 * album ids, and for a meal, msgData holds a date in milliseconds. classPeriodInfo and
 * historyClassData let one list mix current and history-class entries under group titles. Entries
 * built on the device for a pending upload also use sending, localUserId and localClassIds.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.util.HashMap;

/**
 * 班级圈首页的一条动态（班级圈、相册、食谱、课程、活动、通知、公众号文章）
 * 带 local 前缀和 sending 的字段只用于本地待上传的动态
 */
public class ClassCircleIndex extends ClassCircle {

	/**
	 * msgType is a free string, so compare it against the exact spellings, including the mixed
	 * case of classAlbum.
	 */
	private String msgType; // 动态类型 classcircle classAlbum meal course activity alfedu 等
	/**
	 * When one album spans several classes, the ids are comma-joined, as in "31,32", so split the
	 * string before parsing each id.
	 */
	private String msgId; // 关联的业务id（相册id 多个班级时逗号分隔）
	/**
	 * For a meal entry, parse msgData as a long millisecond date; for other types, its meaning
	 * depends on msgType.
	 */
	private String msgData; // 关联的业务数据（食谱为日期毫秒数）
	private long classId; // 班级id
	private String classIds; // 发布到的班级id 逗号分隔
	/**
	 * Before checking whether a class is pinned, split on commas, because a plain substring test
	 * would find class 1 inside "12".
	 */
	private String top_classIds; // 已置顶的班级id 逗号分隔
	/**
	 * Any value above 0 counts as pinned, so 1 and 2 both mean pinned, and 0 or a negative value
	 * means not pinned.
	 */
	private int topStatus; // 置顶状态 大于0为置顶
	/**
	 * isAudit has a getter but no setter in this class.
	 */
	private int isAudit; // 是否开启审核 0不审核 1审核
	/**
	 * Only 1 and 2 have fixed meanings; 0 or 3, for example, both fall under "pending review", so
	 * test for 1 and 2 explicitly.
	 */
	private int auditStatus; // 审核状态 1显示 2隐藏 其他为待审
	private String articlePlace; // 发布地点
	private String editorName; // 发布人姓名
	private long voiceTime; // 语音时长（秒）
	/**
	 * Which keys are present varies with msgType, so get may return null for a missing key, and
	 * the map itself is null when never set.
	 */
	private HashMap<String, String> postData; // 附加数据 html image total name startTime endTime 等
	private long dateStart; // 所在学期开始时间
	private long dateEnd; // 所在学期结束时间
	/**
	 * classPeriodInfo supplies the group title for a history class, and historyClassData marks an
	 * entry that comes from a past class.
	 */
	private ClassPeriodInfo classPeriodInfo; // 历史班级分组的标题信息
	private boolean historyClassData; // 是否历史班级的动态
	/**
	 * sending, localUserId and localClassIds matter only for entries created locally; if never
	 * set, they stay false, 0 and null.
	 */
	private boolean sending; // 本地 是否正在上传
	private long localUserId; // 本地 发布人用户id
	private String localClassIds; // 本地 发布到的班级id 逗号分隔

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgData() {
		return msgData;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassIds() {
		return classIds;
	}

	public void setClassIds(String classIds) {
		this.classIds = classIds;
	}

	public String getTop_classIds() {
		return top_classIds;
	}

	public void setTop_classIds(String top_classIds) {
		this.top_classIds = top_classIds;
	}

	public int getTopStatus() {
		return topStatus;
	}

	public void setTopStatus(int topStatus) {
		this.topStatus = topStatus;
	}

	public int getIsAudit() {
		return isAudit;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getArticlePlace() {
		return articlePlace;
	}

	public void setArticlePlace(String articlePlace) {
		this.articlePlace = articlePlace;
	}

	public String getEditorName() {
		return editorName;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public long getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}

	public HashMap<String, String> getPostData() {
		return postData;
	}

	public void setPostData(HashMap<String, String> postData) {
		this.postData = postData;
	}

	public long getDateStart() {
		return dateStart;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public long getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public ClassPeriodInfo getClassPeriodInfo() {
		return classPeriodInfo;
	}

	public void setClassPeriodInfo(ClassPeriodInfo classPeriodInfo) {
		this.classPeriodInfo = classPeriodInfo;
	}

	public boolean isHistoryClassData() {
		return historyClassData;
	}

	public void setHistoryClassData(boolean historyClassData) {
		this.historyClassData = historyClassData;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public long getLocalUserId() {
		return localUserId;
	}

	public void setLocalUserId(long localUserId) {
		this.localUserId = localUserId;
	}

	public String getLocalClassIds() {
		return localClassIds;
	}

	public void setLocalClassIds(String localClassIds) {
		this.localClassIds = localClassIds;
	}
}

/*
 * Response grouping class circle entries by class and term: data holds one MultiClassData per
 * class period, and each one carries its own list of ClassCircleIndex entries. A reader walks data
 * first, then each group's circleList.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 班级圈首页 按班级（学期）分组的动态
 */
public class ClassCircleIndexRsp extends BaseResponse {

	/**
	 * data may be null or empty, and so may the circleList of each group.
	 */
	private List<MultiClassData> data;

	public List<MultiClassData> getData() {
		return data;
	}

	public void setData(List<MultiClassData> data) {
		this.data = data;
	}

	/**
	 * 一个班级（学期）的动态
	 */
	public static class MultiClassData {

		private long classId; // 班级id
		/**
		 * className is filled in only for history classes, so expect null for the current class.
		 */
		private String className; // 班级名称 历史班级才有
		/**
		 * dateStart and dateEnd have getters but no setters here.
		 */
		private long dateStart; // 学期开始时间
		private long dateEnd; // 学期结束时间
		private List<ClassCircleIndex> circleList; // 动态列表

		public long getClassId() {
			return classId;
		}

		public void setClassId(long classId) {
			this.classId = classId;
		}

		public String getClassName() {
			return className;
		}

		public long getDateStart() {
			return dateStart;
		}

		public long getDateEnd() {
			return dateEnd;
		}

		public List<ClassCircleIndex> getCircleList() {
			return circleList;
		}

		public void setCircleList(List<ClassCircleIndex> circleList) {
			this.circleList = circleList;
		}
	}
}

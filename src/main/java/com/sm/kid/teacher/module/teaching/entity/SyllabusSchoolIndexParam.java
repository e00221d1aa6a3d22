/*
 * Request parameters for a school syllabus query: platform and class ids, a start and an end date,
 * and a factor value. The ids are Long wrappers and can be left null. The dates and factor are
 * primitives and default to 0 when not set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class SyllabusSchoolIndexParam extends BaseRequest {

    private Long platformId;
	
    private Long classId;
	
    private long dateStart;
	
    private long dateEnd;

    private int factor;
    
	public int getFactor() {
		return factor;
	}

	public void setFactor(int factor) {
		this.factor = factor;
	}

	public Long getClassId() {
		return classId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public Long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Long platformId) {
		this.platformId = platformId;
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

}

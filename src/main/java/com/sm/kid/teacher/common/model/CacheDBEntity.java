/*
 * LitePal table row that caches one API response: the request key it was stored under, the raw
 * response text and its creation time.
 */
package com.sm.kid.teacher.common.model;

import org.litepal.crud.DataSupport;

/**
 * 缓存DB实体
 *
 */
public class CacheDBEntity extends DataSupport {

	/**
	 * 接口请求关键字
	 */
	private String RqtKey;
	/**
	 * 接口返回数据
	 */
	private String RspData;
	
	/**
	 * 创建时间
	 */
	private long createTime;

	public String getRqtKey() {
		return RqtKey;
	}

	public void setRqtKey(String rqtKey) {
		RqtKey = rqtKey;
	}

	public String getRspData() {
		return RspData;
	}

	public void setRspData(String rspData) {
		RspData = rspData;
	}

	/**
	 * The creation time is a plain long and stays 0 until set.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	
	
	
}

/*
 * Request that enters a photo in a baby vote, giving the vote id and the image URL, both set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 宝宝投票 参加投票（上传的照片）
 */
public class BabyVoteRqt extends BaseRequest {

	private long voteId; // 投票活动id
	private String imageUrl; // 参赛照片地址

	public void setVoteId(long voteId) {
		this.voteId = voteId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}

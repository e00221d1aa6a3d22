/*
 * One leaderboard row holding rank, credit and nickname as plain getter/setter state; the rank is
 * stored as given and is not computed from the credit.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 排行榜的一行
 */
public class RankListEntity {

	private int rank; // 名次
	private int credit; // 积分
	private String nickName; // 昵称

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}

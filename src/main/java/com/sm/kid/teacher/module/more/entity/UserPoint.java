/*
 * Plain holder for a user's points: current points, the points the next target level needs, the
 * VIP level and the share of other users this one is ahead of. It has no logic; every getter
 * returns what the matching setter stored.
 */
package com.sm.kid.teacher.module.more.entity;

public class UserPoint {

    private int nextLevePoint;      //int目标等级所需积分
    private int vipLevel;           //int vip等级
    private double rank;            //double 超过百分比
    private int validatePoint;      //int当前积分

    public int getNextLevePoint() {
        return nextLevePoint;
    }

    public void setNextLevePoint(int nextLevePoint) {
        this.nextLevePoint = nextLevePoint;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public double getRank() {
        return rank;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public int getValidatePoint() {
        return validatePoint;
    }

    public void setValidatePoint(int validatePoint) {
        this.validatePoint = validatePoint;
    }
}

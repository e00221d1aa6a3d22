package com.sm.kid.teacher.module.message.entity;

/**
 * 一天的出勤与晨检汇总（班级或整个园所），由 ChildInspectionDailySumRsp 返回。
 * All counts are numbers of children; a missing value reads as 0.
 */
public class ChildInspectionDailySum {

    /**
     * No setters exist, so the counts are filled only when the response is parsed. Nothing in the
     * client changes them after that.
     */
    private int totalQty; //应到人数
    private int inspQty; //已晨检人数
    private int bringBack; //家长带回
    private int warning; //重点观察
    private int adjustQty;
    private int offUnknown; //缺勤（未请假）
    private int offDisease; //病假
    private int offCase; //事假
    /**
     * A double, so a value like 96.8 keeps its decimal. This class never computes it from the
     * counts above.
     */
    private double dutyRatio; //出勤率，百分数，如 96.8

    public int getTotalQty() {
        return totalQty;
    }

    public int getInspQty() {
        return inspQty;
    }

    public int getBringBack() {
        return bringBack;
    }

    public int getWarning() {
        return warning;
    }

    public int getAdjustQty() {
        return adjustQty;
    }

    public int getOffUnknown() {
        return offUnknown;
    }

    public int getOffDisease() {
        return offDisease;
    }

    public int getOffCase() {
        return offCase;
    }

    public double getDutyRatio() {
        return dutyRatio;
    }
}

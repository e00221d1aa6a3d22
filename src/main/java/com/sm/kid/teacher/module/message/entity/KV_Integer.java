/*
 * Plain holder for one statistic row: a label, its count and a bar fraction. The accessors set and
 * return values with no range check.
 */
package com.sm.kid.teacher.module.message.entity;

/**
 * 列表中的一行统计：名称、数值和条形比例。
 */
public class KV_Integer {

    private String key;
    private int value;
    private float percent; //0 到 1 的比例

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}

/*
 * Holds an int row type, set through its one setter.
 */
package com.sm.kid.common.model;

/**
 * 分组列表的一行：rowType 区分行的种类（0 为普通内容行）
 */
public class BasePinnerItem {

    private int rowType;

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }
}

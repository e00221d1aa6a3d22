/*
 * Mutable boolean flag whose only constructor requires the initial value; there is no no-argument
 * constructor.
 */
package com.sm.kid.teacher.module.attend.entity;

public class ItemIsCheck {

    private boolean isCheck;

    public ItemIsCheck (boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}

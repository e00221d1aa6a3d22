/*
 * Summary figures shown together: caretotal, medicine and duty_off as ints, and dutyRate and
 * inspRate as floats. No method computes them; the values arrive through the setters.
 */
package com.sm.kid.teacher.module.message.entity;

public class MessageIndex {
    private int caretotal;
    private int medicine;
    private int duty_off;
    /**
     * Rates are floats with no range fixed here, so whether they are fractions or percentages is
     * up to the code that sets them.
     */
    private float dutyRate;
    private float inspRate;

    public float getInspRate() {
        return inspRate;
    }

    public void setInspRate(float inspRate) {
        this.inspRate = inspRate;
    }

    public int getDuty_off() {
        return duty_off;
    }

    public void setDuty_off(int duty_off) {
        this.duty_off = duty_off;
    }

    public int getCaretotal() {
        return caretotal;
    }

    public void setCaretotal(int caretotal) {
        this.caretotal = caretotal;
    }

    public float getDutyRate() {
        return dutyRate;
    }

    public void setDutyRate(float dutyRate) {
        this.dutyRate = dutyRate;
    }

    public int getMedicine() {
        return medicine;
    }

    public void setMedicine(int medicine) {
        this.medicine = medicine;
    }
}

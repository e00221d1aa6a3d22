/*
 * Groups clock-in items under one long date, with a separate count and a list of BitCardItem, each
 * item holding a time and an int state.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.util.List;

public class BitCardMsg {
    private long date;
    /**
     * The count is stored on its own, and nothing keeps it equal to the size of the item list.
     */
    private int bitCardCount;
   private List<BitCardItem> item;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getBitCardCount() {
        return bitCardCount;
    }

    public void setBitCardCount(int bitCardCount) {
        this.bitCardCount = bitCardCount;
    }

    public List<BitCardItem> getItem() {
        return item;
    }

    public void setItem(List<BitCardItem> item) {
        this.item = item;
    }

    /**
     * Non-static inner class, so creating a BitCardItem requires an enclosing BitCardMsg instance.
     */
    public class BitCardItem {
    private long bitCardTime;
    private int state ;

        public long getBitCardTime() {
            return bitCardTime;
        }

        public void setBitCardTime(long bitCardTime) {
            this.bitCardTime = bitCardTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

}

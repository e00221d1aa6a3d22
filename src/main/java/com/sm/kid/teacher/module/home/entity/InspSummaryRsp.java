/*
 * Holds a response whose data block carries four int counts (notCome_number, total, stay_number
 * and leave_number), each behind a plain getter and setter.
 */
package com.sm.kid.teacher.module.home.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class InspSummaryRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The counts are primitive ints, so any count that is never set reads as 0 rather than null.
     * Nothing here checks that the other three counts add up to total.
     */
    public static class DataBean {
        private int notCome_number;
        private int total;

        private int stay_number;
        private int leave_number;

        public int getNotCome_number() {
            return notCome_number;
        }

        public void setNotCome_number(int notCome_number) {
            this.notCome_number = notCome_number;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getStay_number() {
            return stay_number;
        }

        public void setStay_number(int stay_number) {
            this.stay_number = stay_number;
        }

        public int getLeave_number() {
            return leave_number;
        }

        public void setLeave_number(int leave_number) {
            this.leave_number = leave_number;
        }
    }
}

/*
 * Request body for saving attendance time settings: a list of TimeSetting entries plus a flag for
 * automatic holidays. Each TimeSetting holds up to four long time values and a classes name.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

import java.util.List;

public class AttendTimeSave extends BaseRequest {


    /**
     * Package-private, so other classes in this package can set it directly as well as through the
     * accessors.
     */
    List<TimeSetting> data;

    /**
     * Defaults to false when never set.
     */
    boolean isAutomateHoliday;

    public boolean isAutomateHoliday() {
        return isAutomateHoliday;
    }

    public void setAutomateHoliday(boolean automateHoliday) {
        isAutomateHoliday = automateHoliday;
    }

    public List<TimeSetting> getData() {
        return data;
    }

    public void setData(List<TimeSetting> data) {
        this.data = data;
    }


    /**
     * Each time field defaults to 0, so an entry that sets only the first two times sends 0 for
     * thiirdTime and fourthTime.
     */
    public static class TimeSetting {

        long firstTime;
        long secondTime;
        long thiirdTime;

        long fourthTime;

        /**
         * Stays null unless setClassesName is called.
         */
        String classesName;

        public long getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(long firstTime) {
            this.firstTime = firstTime;
        }

        public long getSecondTime() {
            return secondTime;
        }

        public void setSecondTime(long secondTime) {
            this.secondTime = secondTime;
        }

        public long getThiirdTime() {
            return thiirdTime;
        }

        public void setThiirdTime(long thiirdTime) {
            this.thiirdTime = thiirdTime;
        }

        public long getFourthTime() {
            return fourthTime;
        }

        public void setFourthTime(long fourthTime) {
            this.fourthTime = fourthTime;
        }

        public String getClassesName() {
            return classesName;
        }

        public void setClassesName(String classesName) {
            this.classesName = classesName;
        }
    }

}

/*
 * Holds four day counts for the chart; setValue keeps the caller's array itself and lowers its
 * fourth entry in place.
 */
package com.sm.kid.teacher.common.view.piechart;

public class PieChartEntity {
    private int[] value = {0, 0, 0, 0};

    public int[] getValue() {
        return value;
    }

    public void setValue(int[] value) {
        int countLack=value[0]+value[1]+value[2];
        if(countLack<=value[3]){
            //出勤 = 总天数 - 事假 - 病假 - 缺勤
            value[3]-=countLack;
        }
        this.value = value;
    }
}

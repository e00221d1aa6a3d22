/*
 * Holds the shared slice and legend colors, indexed like the PieChartEntity values, so
 * PieChartHelper uses color n for value n.
 */
package com.sm.kid.teacher.common.view.piechart;

import android.graphics.Color;

public class PieChartColorConfig {
    /**
     * 获取颜色（事假、病假、缺勤、出勤）
     */
    public static int[] COLORS = {Color.parseColor("#DE8300"), Color.parseColor("#FF495A"), Color.parseColor("#CCCCCC"),
            Color.parseColor("#4DD0C8")};
}

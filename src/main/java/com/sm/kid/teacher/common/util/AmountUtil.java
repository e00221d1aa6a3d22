package com.sm.kid.teacher.common.util;

/**
 * description: 金额显示
 */
public class AmountUtil {

    /**
     * @return 价格文字，保留两位小数，例如 30 元为 "¥30.00"
     */
    public static String getPriceText(double price) {
        // Rounds to two places, so 9.5 gives "¥9.50"; the decimal mark follows the default locale.
        return String.format("¥%.2f", price);
    }
}

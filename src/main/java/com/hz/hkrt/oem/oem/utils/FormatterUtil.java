/*
 * Formats doubles as plain decimal strings through BigDecimal, rounding half-up to two places.
 */
package com.hz.hkrt.oem.oem.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化：不带货币符号、不分组，负数保留 "-"
 */
public class FormatterUtil {

    // 固定两位小数，如 12.5 -> "12.50"
    public static String formatCurrencyNoSignTwoDecimal(double amount) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 becomes "2.68"
        // instead of showing binary rounding error.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // 最多两位小数，如 12.50 -> "12.5"，12 -> "12"
    public static String formatCurrencyNoSignMaxTwoDecimal(double amount) {
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}

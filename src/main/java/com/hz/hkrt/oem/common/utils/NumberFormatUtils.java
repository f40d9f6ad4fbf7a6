/*
 * Divides with BigDecimal and rounds half up, e.g. (1, 3, 2) gives "0.33" and (5, 1000, 2) gives
 * "0.01"; a zero divisor throws ArithmeticException.
 */
package com.hz.hkrt.oem.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class NumberFormatUtils {

    // value / divisor，保留 scale 位小数，如 (12345, 100, 2) -> "123.45"
    public static String getDivFormat(double value, double divisor, int scale) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).toPlainString();
    }
}

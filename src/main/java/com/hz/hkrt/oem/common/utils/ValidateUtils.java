/*
 * Two independent checks, both false for null: one needs both a letter and a digit, the other 6 to
 * 20 non-whitespace characters; "abc123" passes both.
 */
package com.hz.hkrt.oem.common.utils;

/**
 * 密码规则校验
 */
public class ValidateUtils {

    // 同时包含字母和数字
    public static boolean ispasTest(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    // 长度 6-20 位，不含空格
    public static boolean isValidWalletPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }
}

/*
 * Thin pass-through to utilcode's BarUtils, so app code calls the status-bar helpers through one
 * app-owned class; each method forwards its arguments unchanged and returns the library's result.
 */
package com.hz.hkrt.oem.common.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏工具，交给 utilcode 的 BarUtils
 */
public class BarUtils {

    public static int getStatusBarHeight() {
        return com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
    }

    public static void transparentStatusBar(Activity activity) {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    public static void addMarginTopEqualStatusBarHeight(View view) {
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(view);
    }

    public static View setStatusBarColor(Activity activity, int color) {
        return com.blankj.utilcode.util.BarUtils.setStatusBarColor(activity, color);
    }
}

/*
 * Sets a static flag when the screen-on broadcast arrives; this class only ever sets it to true,
 * so readers must clear it themselves.
 */
package com.hz.hkrt.oem.oem.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 亮屏广播：记下亮屏，页面 onResume 时据此刷新并清掉
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

    public static boolean isOnSreen;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            isOnSreen = true;
        }
    }
}

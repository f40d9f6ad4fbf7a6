/*
 * Forwards the raw text of each custom push message, unparsed, onto the event bus under tag
 * TagOneParam, where any subscriber registered for that tag receives it.
 */
package com.hz.hkrt.oem.oem.jpush;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.BusUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光自定义消息：推送的交易（JMessageBean JSON）发到总线 TagOneParam，首页、账本、听单页刷新
 */
public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("JPushReceiver", "onMessage: " + customMessage.message);
        BusUtils.post("TagOneParam", customMessage.message);
    }
}

// Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver): turns JPush broadcasts into callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    // action cn.jpush.android.intent.RECEIVE_MESSAGE；消息 extras：cn.jpush.android.MESSAGE / EXTRA / TITLE
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only alias results and custom messages are dispatched here. JPush's receiver also routes
        // notifications, registration, connection and tag results to their own callbacks.
        if ("alias".equals(intent.getStringExtra("cn.jpush.android.OPERATION"))) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getStringExtra("alias"), intent.getIntExtra("errorCode", 0)));
            return;
        }
        CustomMessage customMessage = new CustomMessage();
        customMessage.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
        customMessage.extra = intent.getStringExtra("cn.jpush.android.EXTRA");
        customMessage.title = intent.getStringExtra("cn.jpush.android.TITLE");
        onMessage(context, customMessage);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}

// Stand-in for MiPush (com.xiaomi.mipush.sdk.PushMessageReceiver): turns MiPush broadcasts into callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    // extra "key_message"：MiPushMessage 或 MiPushCommandMessage
    @Override
    public void onReceive(Context context, Intent intent) {
        // Callbacks run right here, on the main thread that delivers the broadcast; MiPush's
        // receiver invokes them off the UI thread.
        Serializable extra = intent.getSerializableExtra("key_message");
        String action = intent.getAction();
        if (extra instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) extra;
            if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(action)) {
                onNotificationMessageArrived(context, message);
            } else if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(action)) {
                if (message.getPassThrough() == 1) {
                    onReceivePassThroughMessage(context, message);
                } else {
                    onNotificationMessageClicked(context, message);
                }
            }
        } else if (extra instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) extra;
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

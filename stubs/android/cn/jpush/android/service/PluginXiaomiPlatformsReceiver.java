// Stand-in for JPush's Xiaomi plugin (cn.jpush.android.service.PluginXiaomiPlatformsReceiver): receives forwarded MiPush events.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * This is not a broadcast receiver here, and its empty callbacks drop their events. JPush's plugin
 * extends MiPush's PushMessageReceiver and forwards those events.
 */
public class PluginXiaomiPlatformsReceiver {

    public PluginXiaomiPlatformsReceiver() {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    // 点击通知：打开应用
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

// Stand-in for JPush (cn.jpush.android.api.JPushInterface): local registration id, alias kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class JPushInterface {

    private static final String SP = "jpush_stand_in";

    public static void init(Context context) {
        getRegistrationID(context);
    }

    // 每次安装生成一次，之后保持不变
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // Creates a random local id at once, whereas JPush gets the id from its server and can
            // return an empty string before registering.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    // 没有推送长连接：以设备是否联网为准
    public static boolean getConnectionState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 保存别名，结果以广播交给应用的 JPushMessageReceiver
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.OPERATION", "alias");
        intent.putExtra("sequence", sequence);
        intent.putExtra("alias", alias);
        intent.putExtra("errorCode", 0);
        context.sendBroadcast(intent);
    }
}

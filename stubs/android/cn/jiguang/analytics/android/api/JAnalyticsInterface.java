// Stand-in for JAnalytics (cn.jiguang.analytics.android.api.JAnalyticsInterface): keeps the account locally, sends nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {

    public static void identifyAccount(Context context, Account account, AccountCallback callback) {
        // Records the account only in local preferences and reports success at once, whereas
        // JAnalytics sends it to its server.
        context.getSharedPreferences("janalytics_stand_in", Context.MODE_PRIVATE).edit()
                .putString("account_id", account.accountID)
                .putString("name", account.name)
                .putString("phone", account.phone)
                .apply();
        if (callback != null) {
            callback.callback(0, "identify account success");
        }
    }
}

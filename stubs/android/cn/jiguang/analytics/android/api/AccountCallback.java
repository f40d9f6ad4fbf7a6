// Stand-in for JAnalytics (cn.jiguang.analytics.android.api.AccountCallback).
package cn.jiguang.analytics.android.api;

public interface AccountCallback {
    void callback(int code, String msg);
}

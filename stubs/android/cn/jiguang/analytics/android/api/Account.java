// Stand-in for JAnalytics (cn.jiguang.analytics.android.api.Account).
package cn.jiguang.analytics.android.api;

public class Account {

    final String accountID;
    String name;
    String phone;

    public Account(String accountID) {
        this.accountID = accountID;
    }

    public Account setName(String name) {
        this.name = name;
        return this;
    }

    public Account setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}

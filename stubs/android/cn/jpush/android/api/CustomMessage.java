// Stand-in for JPush (cn.jpush.android.api.CustomMessage): a pushed custom message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
}

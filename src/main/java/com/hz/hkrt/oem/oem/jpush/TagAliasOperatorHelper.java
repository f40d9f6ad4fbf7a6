/*
 * Lazily created single instance that sends JPush alias-set requests, each tagged with a
 * caller-supplied sequence number, and moves its own public counter on after every call.
 */
package com.hz.hkrt.oem.oem.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作：每次操作带一个递增的 sequence
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    public static final int ACTION_SET = 2;

    private static TagAliasOperatorHelper mInstance;
    /**
     * Next sequence number for callers to read and pass in; handleAction increments it on every
     * call, even when nothing was sent.
     */
    public int sequence = 1;

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Only alias-set requests are sent; any other action, or a bean not flagged as an alias
        // action, is silently ignored.
        if (tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
            Log.i(TAG, "setAlias " + sequence + " " + tagAliasBean.alias);
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        }
        this.sequence++;
    }
}

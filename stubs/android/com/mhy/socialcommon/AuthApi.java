// Stand-in for the com.mhy social sign-in library (com.mhy.socialcommon.AuthApi).
package com.mhy.socialcommon;

import android.app.Activity;

public abstract class AuthApi {

    public interface OnAuthListener {
        void onComplete(int type, Object user);

        void onError(int type, String error);

        void onCancel(int type);
    }

    protected final Activity mActivity;
    protected final OnAuthListener mListener;

    public AuthApi(Activity activity, OnAuthListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public abstract void doAuth();
}

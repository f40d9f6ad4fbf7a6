// Stand-in for the com.mhy WeChat sign-in library (WxAuth): no WeChat app here, the user is taken as having confirmed.
package com.mhy.wxlibrary.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.bean.WeiXin;

import java.util.UUID;

public class WxAuth extends AuthApi {

    // 微信授权的类型号
    private static final int TYPE_WEIXIN = 12;

    public WxAuth(Activity activity, OnAuthListener listener) {
        super(activity, listener);
    }

    // 交回一个新的授权 code，在主线程回调
    @Override
    public void doAuth() {
        final WeiXin weiXin = new WeiXin("wxcode-" + UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onComplete(TYPE_WEIXIN, weiXin);
            }
        });
    }
}

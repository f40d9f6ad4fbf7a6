// Stand-in for the com.mhy WeChat sign-in library (WxAuth): the WeChat user signed in on this device (system property wx.openid) confirms, and WeChat (the host setting oem.host) hands the code.
package com.mhy.wxlibrary.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.bean.WeiXin;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WxAuth extends AuthApi {

    // 微信授权的类型号
    private static final int TYPE_WEIXIN = 12;

    public WxAuth(Activity activity, OnAuthListener listener) {
        super(activity, listener);
    }

    // 向微信取一次性授权 code, 在主线程回调
    @Override
    public void doAuth() {
        String host = System.getProperty("oem.host");
        String openid = System.getProperty("wx.openid");
        if (host == null || openid == null) {
            post(null, "未登录微信");
            return;
        }
        new Thread(() -> {
            Request request = new Request.Builder().url(host + "/connect/app/authorize?openid=" + openid).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                JSONObject o = new JSONObject(response.body().string());
                post(o.has("code") ? new WeiXin(o.getString("code")) : null, o.optString("errmsg"));
            } catch (Exception e) {
                post(null, String.valueOf(e));
            }
        }).start();
    }

    private void post(WeiXin weiXin, String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) return;
            if (weiXin != null) mListener.onComplete(TYPE_WEIXIN, weiXin);
            else mListener.onError(TYPE_WEIXIN, error);
        });
    }
}

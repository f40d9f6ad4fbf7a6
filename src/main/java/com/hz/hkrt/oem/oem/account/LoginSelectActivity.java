/*
 * Entry screen with two ways in: account login, which opens AccountLoginActivity, and a Wx
 * authorization that runs a chain of requests. The chain goes from the auth callback's code to
 * getWxOpenidAccesstoken (openid and access_token), then getWxUser (profile fields), then
 * getWxToken. getWxToken posts the profile to the app server, keeps the returned mini_token in
 * PubConstant.MINI_TOKEN and in the mercherConfig file, and routes the user to binding or to
 * merchant selection. Each step starts the next only from its success callback, and a failure or a
 * JSON error ends the chain with a toast. The agreement text holds two clickable ranges that open
 * WebActivity on Api.H5_SERVICE_AGREMENT with different tags.
 */
package com.hz.hkrt.oem.oem.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.auth.WxAuth;
import com.mhy.wxlibrary.bean.WeiXin;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSelectActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.bt_wx_login)
    RelativeLayout btWxLogin;
    @BindView(R.id.bt_accountlogin)
    RelativeLayout btAccountlogin;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;

    /**
     * updateDrawState removes the default underline and paints the text in the view's link colour.
     */
    private ClickableSpan clickableSpan1 = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            WebActivity.toWeb(LoginSelectActivity.this, Api.H5_SERVICE_AGREMENT, "agreement1");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same as clickableSpan1 except for the "agreement2" tag passed to WebActivity.
     */
    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            WebActivity.toWeb(LoginSelectActivity.this, Api.H5_SERVICE_AGREMENT, "agreement2");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setAgreementText();
    }

    private void setAgreementText() {
        tvRegisterAgreement.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tvRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString(getString(R.string.register_agreements_message));
        // The offsets are fixed character positions in register_agreements_message: [9,15) and
        // [16,22), six characters each with one character between. They must change whenever that
        // text changes, and an end beyond the string's length makes setSpan throw
        // IndexOutOfBoundsException.
        spanStr.setSpan(clickableSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    protected void initViews() {
        // Debounced so a double tap does not start two auth flows or open two login screens.
        ClickUtils.applySingleDebouncing(new View[]{btWxLogin, btAccountlogin}, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_select;
    }


    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.bt_wx_login:
                // A new WxAuth is built on each tap; its result comes back through onAuthListener.
                WxAuth authApi = new WxAuth(LoginSelectActivity.this, LoginSelectActivity.this.onAuthListener);
                authApi.doAuth();
                break;

            case R.id.bt_accountlogin:
                Intent intent = new Intent(LoginSelectActivity.this, AccountLoginActivity.class);
                ActivityUtils.startActivity(intent);
                break;

            default:
                break;
        }
    };

    private AuthApi.OnAuthListener onAuthListener = new AuthApi.OnAuthListener() {
        @Override
        public void onComplete(int type, Object user) {
            // Only type 12 continues the login; any other type completes silently.
            switch (type) {
                // WeChat authorization
                case 12:
                    // The cast expects type 12 to deliver a WeiXin object; only its code is used.
                    WeiXin weiXin = (WeiXin) user;
                    getWxOpenidAccesstoken(weiXin.getCode());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int type, String error) {
            Toast.makeText(LoginSelectActivity.this, "授权失败:" + error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int type) {
            Toast.makeText(LoginSelectActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * @descripttion 获取openid accesstoken
     */
    private void getWxOpenidAccesstoken(String code) {
        // The three arguments fill Api.GET_ACCESS_TOKEN's placeholders in this order; params stays
        // empty because everything travels in the URL.
        String strURL = String.format(Api.GET_ACCESS_TOKEN, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);

        Map<String, Object> params = new HashMap<>();

        NetData.get(LoginSelectActivity.this, strURL, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // getString throws JSONException when a key is missing, so a reply without
                    // openid or access_token ends in the catch and the chain stops there.
                    JSONObject jsonObject = new JSONObject(response);

                    String openid = jsonObject.getString("openid");
                    String access_token = jsonObject.getString("access_token");

                    getWxUser(openid, access_token);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginSelectActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(LoginSelectActivity.this, "微信登录失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getWxUser(String openid, String access_token) {
        // The URL takes access_token first and openid second, the reverse of this method's
        // parameter order.
        String strURL = String.format(Api.GET_WXUSER, access_token, openid);

        Map<String, Object> params = new HashMap<>();

        NetData.get(LoginSelectActivity.this, strURL, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // All five keys are read with getString, so a reply lacking any of them,
                    // unionid included, ends in the catch.
                    String headimgurl = jsonObject.getString("headimgurl");
                    String sex = jsonObject.getString("sex");
                    String nickname = jsonObject.getString("nickname");
                    String openid = jsonObject.getString("openid");
                    String unionid = jsonObject.getString("unionid");

                    getWxToken(headimgurl, sex, nickname, openid, unionid);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginSelectActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(LoginSelectActivity.this, "微信登录失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @descripttion Oem获取微信登录token
     */
    private void getWxToken(String headimgurl, String sex, String nickname, String openid, String unionid) {

        Map<String, Object> params = new HashMap<>();
        params.put("headimgurl", headimgurl);
        params.put("sex", sex);
        params.put("nickName", nickname);
        params.put("openId", openid);
        params.put("unionId", unionid);

        NetData.post(LoginSelectActivity.this, Api.LOGIN_APPAUTH, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only the exact value "Y" causes merchList to be read; any other value, e.g.
                    // "N", leaves it null, and the user is routed to binding.
                    String mini_token = jsonObject.getString("mini_token");

                    String isBindPhone = jsonObject.getString("isBindPhone");

                    String merchList = null;
                    if (isBindPhone.equals("Y")) {
                        merchList = jsonObject.getString("merchList");
                    }

                    // The token is kept in memory and also written to the mercherConfig file in
                    // the app's files directory.
                    PubConstant.MINI_TOKEN = mini_token;

                    FileIOUtils.writeFileFromString(getFilesDir() + "/mercherConfig", PubConstant.MINI_TOKEN);


                    // Unbound users go to WxBindAccountActivity with avatar and nickname, and this
                    // screen stays open. Bound users go to SelectMerchantActivity with the
                    // merchList string and the marker "wxlogin", and this screen finishes.
                    if (merchList == null) {
                        Intent intent = new Intent(LoginSelectActivity.this, WxBindAccountActivity.class);

                        intent.putExtra("headimgurl", headimgurl);
                        intent.putExtra("nickName", nickname);

                        ActivityUtils.startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginSelectActivity.this, SelectMerchantActivity.class);

                        intent.putExtra("extra_second", merchList);
                        intent.putExtra("extra_thrid", "wxlogin");
                        ActivityUtils.startActivity(intent);
                        Objects.requireNonNull(LoginSelectActivity.this).finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginSelectActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(LoginSelectActivity.this, "微信登录失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Account screen that shows the stored phone number and nickname and offers three actions through
 * one debounced click listener. The actions are changing the bound phone after a confirm dialog,
 * opening the password screen, and rebinding the WeChat account. Rebinding is a chain of
 * callbacks: the auth listener receives a code, and getWxOpenidAccesstoken exchanges it for an
 * openid and access_token. getWxUser then fetches the profile, and authmodify posts it with
 * merchantManagerId. Each step starts the next one only from its success path, and a failure ends
 * the chain with a toast or an error notification.
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.dialog.NotificationDialog;
import com.hz.hkrt.oem.oem.account.ChangeBindAccountActivity;
import com.hz.hkrt.oem.oem.account.ModifyPwdActivity;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.auth.WxAuth;
import com.mhy.wxlibrary.bean.WeiXin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理页面
 */

public class AccountManageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_wx_nickname)
    TextView tvNickname;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.l_zhgl_phone)
    LinearLayout lZhglPhone;
    @BindView(R.id.l_zhgl_mdpwd)
    LinearLayout lZhglMdpwd;
    @BindView(R.id.l_zhgl_bindwx)
    LinearLayout lZhglBindwx;
    /**
     * Read from CustomSP in initData and sent by authmodify; it is null until initData has run.
     */
    private String merchantManagerId;
    /**
     * One handler serves all three rows, chosen by view id; an unmatched id does nothing.
     */
    private View.OnClickListener listener = v -> {
        int id = v.getId();
        if (id == R.id.l_zhgl_phone) {
            // Confirming opens ChangeBindAccountActivity; cancelling only closes the dialog.
            MessageDialog.show(AccountManageActivity.this, "提示", "确定更换当前绑定的手机号", "确定")
                    .setCancelButton("取消")
                    .setOkButton(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            ActivityUtils.startActivity(new Intent(AccountManageActivity.this,
                                    ChangeBindAccountActivity.class));
                            return false;
                        }
                    });

        } else if (id == R.id.l_zhgl_mdpwd) {
            ActivityUtils.startActivity(new Intent(AccountManageActivity.this,
                    ModifyPwdActivity.class));
        } else if (id == R.id.l_zhgl_bindwx) {
            MessageDialog.show(AccountManageActivity.this, "提示", "确定更换当前绑定的微信号", "确定")
                    .setCancelButton("取消")
                    .setOkButton(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The result of doAuth arrives in onAuthListener, not as a return
                            // value.
                            WxAuth authApi = new WxAuth(AccountManageActivity.this, onAuthListener);
                            authApi.doAuth();

                            return false;
                        }
                    });

        }
    };
    /**
     * 微信授权页面回调
     */
    AuthApi.OnAuthListener onAuthListener = new AuthApi.OnAuthListener() {
        @Override
        public void onComplete(int type, Object user) {
            switch (type) {
                // Only type 12 casts the user to WeiXin and fetches tokens with its code; any
                // other type goes straight to the toast.
                case 12:
                    Log.e("微信登录成功", "onComplete: " + user);

                    getWxOpenidAccesstoken(((WeiXin) user).getCode());
                    break;
            }
            // Shown for every completion, whatever the type.
            Toast.makeText(AccountManageActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int type, String error) {
            Toast.makeText(AccountManageActivity.this, "授权失败:" + error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int type) {
            Toast.makeText(AccountManageActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

        tvTitle.setText(getResources().getString(R.string.me_account_management));
        // initData needs at least one stored user, because an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<LoginBean> user = CustomSP.getUser();
        merchantManagerId = CustomSP.getMerchantId();
        // Phone and nickname are taken from the first stored user only.
        tvPhoneNum.setText(user.get(0).getPhone());
        tvNickname.setText(user.get(0).getNickName());

    }

    @Override
    protected void initViews() {
        // This local variable shadows the bound toolbar field of the same id.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(AccountManageActivity.this);

            }
        });

        // Debouncing drops taps repeated in quick succession, so a double tap opens only one
        // dialog or screen.
        ClickUtils.applySingleDebouncing(new View[]{lZhglPhone, lZhglMdpwd, lZhglBindwx}, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    /**
     * 获取微信OPENID ACCESSTOKEN
     */
    private void getWxOpenidAccesstoken(String code) {
        Map<String, Object> params = new HashMap<>();
        // The params map stays empty; String.format places the app id, secret and code into the
        // URL, in that order.
        NetData.get(
                AccountManageActivity.this,
                String.format(Api.GET_ACCESS_TOKEN,
                        "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code),
                params, new DataBack() {
                    @Override
                    public void onSuccess(String response) {
                        //处理返回数据
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing. An error
                            // response without these keys therefore ends the chain with a failure
                            // toast.
                            String openid = jsonObject.getString("openid");
                            String access_token = jsonObject.getString("access_token");
                            // The second request starts only after both keys have been read.
                            getWxUser(openid, access_token);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AccountManageActivity.this, "修改微信绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failures end the chain with a toast; nothing else on screen changes.
                    @Override
                    public void onFailure(String errorMsg) {
                        Toast.makeText(AccountManageActivity.this, "修改微信绑定失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取微信用户数据
     */
    private void getWxUser(String openid, String access_token) {
        Map<String, Object> params = new HashMap<>();
        NetData.get(
                AccountManageActivity.this,
                String.format(Api.GET_WXUSER,
                        access_token, openid),
                params, new DataBack() {
                    @Override
                    public void onSuccess(String response) {
                        //处理返回数据
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // All five keys are required; a missing one throws JSONException and
                            // ends the chain with the failure toast. getString turns a numeric
                            // value into text, so a sex of 1 becomes "1".
                            String headimgurl = jsonObject.getString("headimgurl");
                            String sex = jsonObject.getString("sex");
                            String nickname = jsonObject.getString("nickname");
                            // This openid, read from the profile response, is the one forwarded,
                            // not the method's parameter.
                            String openid = jsonObject.getString("openid");
                            String unionid = jsonObject.getString("unionid");

                            authmodify(headimgurl, sex, nickname, openid, unionid);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AccountManageActivity.this, "修改微信绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Request failures and malformed responses end in the same toast, so the
                        // two cannot be told apart on screen.
                        Toast.makeText(AccountManageActivity.this, "修改微信绑定失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 提交数据
     */
    private void authmodify(String headimgurl,
                            String sex,
                            String nickname,
                            String openid,
                            String unionid) {
        Map<String, Object> params = new HashMap<>();
        //  头像
        params.put("headimgurl", headimgurl);
        //  商户经理编号
        params.put("merchantManagerId", merchantManagerId);
        // 性别
        params.put("sex", sex);

        params.put("nickName", nickname);
        params.put("openId", openid);
        params.put("unionId", unionid);


        // With no arguments, String.format returns the endpoint unchanged as long as it holds no
        // format specifiers.
        NetData.post(AccountManageActivity.this, String.format(Api.LOGIN_APPAUTHMODIFY), params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                // The visible nickname changes only on success; a failure leaves it as it was.
                tvNickname.setText(nickname);
                NotificationDialog notificationDialog = NotificationDialog.show(
                        AccountManageActivity.this, "修改微信绑定成功",
                        DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG);

                // Restyles the notification just shown with the success icon and its background
                // drawable.
                notificationDialog.setBackgroundColor(R.mipmap.public_pop_success,
                        getResources().getDrawable(R.drawable.shape_bg_green_10d));
                // A sticky post, so TagStickyParam subscribers that register later still receive
                // this latest avatar URL.
                BusUtils.postSticky("TagStickyParam",headimgurl);
            }

            @Override
            public void onFailure(String errorMsg) {
                // The server's message is shown as it arrives, with the error icon and background.
                NotificationDialog.show(AccountManageActivity.this, errorMsg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });

    }
}

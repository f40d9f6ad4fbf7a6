/*
 * Password login screen. When no store id is saved, a consent dialog opens over the screen, and
 * its cancel button closes the activity. `getToken` fetches a mini token, keeps it in
 * `PubConstant.MINI_TOKEN` and writes it to a file in the app's files directory. The agreement
 * text gets two clickable ranges that open web pages, and the login button is enabled only while
 * both fields hold text. `login` checks that the phone number has 11 characters, posts the
 * credentials and hands the raw response to `SelectMerchantActivity`.
 */
package com.hz.hkrt.oem.oem.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.xw.repo.XEditText;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginActivity extends BaseActivity {
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_pwd)
    XEditText etPwd;
    @BindView(R.id.tv_smstv)
    TextView tvSmstv;
    @BindView(R.id.tv_login_to_reset_password)
    TextView tvLoginToResetPassword;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Opens the web page for "agreement1"; `getClickableSpan` attaches it to characters 9 to 14 of
     * the agreement string. `updateDrawState` keeps the paint's link colour and turns off the
     * underline.
     */
    private ClickableSpan clickableSpan1 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.toWeb(AccountLoginActivity.this, Api.H5_SERVICE_AGREMENT, "agreement1");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);// 设置字体颜色
            ds.setUnderlineText(false); // 设置不显示下划线
        }
    };
    /**
     * Same as the first span, but it opens "agreement2" and covers characters 16 to 21.
     */
    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.toWeb(AccountLoginActivity.this, Api.H5_SERVICE_AGREMENT, "agreement2");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);// 设置字体颜色
            ds.setUnderlineText(false); // 设置不显示下划线
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The consent dialog appears only when the saved store id is empty. "Agree" only returns
        // false, while "not now" finishes the activity; `setCancelable(false)` stops back or
        // outside taps from dismissing it.
        if (StringUtils.isEmpty(CustomSP.getStoreId())){
            MessageDialog.build(this).setTitle("服务协议和隐私政策").setMessage("请您务必审慎阅读，充分理解《服务协议》和《隐私政策》各条款。包括但不限于：为了给您提供更准确的服务，我们将按照隐私保护政策的规定收集、储存、使用及对外提供您的个人信息。阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击同意并开始接受我们的服务。").setOkButton("同意", new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    return false;
                }
            }).setCancelButton("暂不使用", new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    finish();
                    return false;
                }
            }).setCancelable(false).show();
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Requests the token as soon as the screen initialises, before any login attempt, so the
        // token is stored independently of whether the user logs in.
        getToken();
    }

    @Override
    protected void initData() {
        setAgreementText();

    }

    private void setAgreementText() {
        tvRegisterAgreement.setText(getClickableSpan());
        // `LinkMovementMethod` is what routes taps inside the text to the `ClickableSpan` objects.
        tvRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());//不设置会出现无法点击的
    }

    private SpannableString getClickableSpan() {
        // The span offsets are fixed character indices into this string resource, with exclusive
        // ends: 9 to 15 covers six characters. If the text is reworded, the offsets must move with
        // it. A string shorter than 22 characters makes `setSpan` throw.
        SpannableString spanStr = new SpannableString(getString(R.string.register_agreements_message));
        spanStr.setSpan(clickableSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // `textChanges` emits the current text on subscribe, so `combineLatest` produces a value
        // straight away and the button starts in the right enabled state.
        Observable<CharSequence> accountObservable = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> pwdCodeObservable = RxTextView.textChanges(etPwd);
        //使用combineLatest合并最近发射数据项
        Observable.<CharSequence, CharSequence, Boolean>combineLatest(accountObservable, pwdCodeObservable,
                (account, pwd) -> {
                    boolean isAccountValid = !TextUtils.isEmpty(account);
                    boolean isPwdCodeValid = !TextUtils.isEmpty(pwd);
                    return isAccountValid && isPwdCodeValid;
                }).subscribe(aBoolean -> {
            // Every edit to either field clears the last failure message shown by `login`.
            tvError.setText("");
            btBindcomfirm.setEnabled(aBoolean);
        });
        // Debouncing means a quick double tap on any of these three views triggers the listener
        // once, so `login` is not posted twice.
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm, tvSmstv, tvLoginToResetPassword}, listener);
    }


    /**
     * The SMS link replaces this screen by finishing it, while the reset-password link leaves it
     * on the back stack to return to.
     */
    private View.OnClickListener listener = view -> {
        switch (view.getId()) {
            case R.id.bt_bindcomfirm:
                login();
                break;
            case R.id.tv_smstv:
                ActivityUtils.startActivity(new Intent(AccountLoginActivity.this, SmsLoginActivity.class));
                ActivityUtils.finishActivity(AccountLoginActivity.this);
                break;
            case R.id.tv_login_to_reset_password:
                ActivityUtils.startActivity(new Intent(AccountLoginActivity.this, ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    private void getToken() {
        Map<String, Object> params = new HashMap<>();
        // The request has no parameters. The response must be JSON with a "mini_token" key; a
        // missing key throws `JSONException`, which is only printed, leaving the previous token
        // untouched. Failures are ignored. Each success overwrites the "mercherConfig" file.
        NetData.post(this, Api.LOGIN_GETTOKEN, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String mini_token = object.getString("mini_token");
                    PubConstant.MINI_TOKEN = mini_token;
                    FileIOUtils.writeFileFromString(getFilesDir() + "/mercherConfig", PubConstant.MINI_TOKEN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String data) {
            }
        });
    }

    private void login() {
        // All spaces are removed, not just outer ones, so "138 0013 8000" becomes "13800138000"
        // and passes the 11-character check. The password is only trimmed at its ends.
        String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        String strPwd = etPwd.getText().toString().trim();
        // Only the length is checked, not that the characters are digits; a wrong length shows a
        // toast and sends nothing.
        if (strPhoneNum.length() != 11) {
            ToastUtils.showLong(R.string.please_input_right_phone_num);
            return;
        }
        WaitDialog.show(this, "登陆中...");
        Map<String, Object> params = new HashMap<>();
        params.put("mchNoOrPhone", strPhoneNum);
        params.put("password", strPwd);
        // `imgCode` is always sent as 0.
        params.put("imgCode", 0);
        NetData.post(this, Api.LOGIN, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // the login response may carry session data, so it is not written to the log
                Log.e("111111111111111111", "onSuccess");

                // The unparsed response string travels on as "extra_second", and "islogin" in
                // "extra_thrid" marks that the merchant screen was reached from login.
                Intent intent = new Intent(AccountLoginActivity.this, SelectMerchantActivity.class);
                intent.putExtra("extra_second", data);
                intent.putExtra("extra_thrid", "islogin");
                ActivityUtils.startActivity(intent);
                // Finishing here means back from the merchant screen does not return to the login
                // form.
                Objects.requireNonNull(AccountLoginActivity.this).finish();
            }

            @Override
            public void onFailure(String data) {
                // The server's message stays in `tvError` until either field is edited.
                tvError.setText(data);
            }
        });
    }
}

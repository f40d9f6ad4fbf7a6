/*
 * Runs the first step of a password change: it shows the phone number of the first stored user,
 * sends an SMS code to it and, once the server accepts that number with a four-character code,
 * opens ResetPwdActivity with both. The base class drives setup through init, initData and
 * initViews, and init must load phone before initData displays it or either click handler reads
 * it. One debounced click listener routes the next button to resetPasswordNew and the get-code
 * view to getSmsCode. A lazily built countDownTimer locks the get-code view and shows the seconds
 * left, and onDestroy cancels it.
 */
package com.hz.hkrt.oem.oem.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.dialog.NotificationDialog;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * @description: 修改登陆密码
 */
public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.tv_phone_encryption)
    TextView tvPhoneEncryption;//手机号码
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;//手机验证码
    @BindView(R.id.tv_code)
    RoundTextView tvCode;//获取验证码
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;//下一步
    /**
     * Phone number of the logged-in user, set once in init and used for display, the SMS request
     * and the reset request.
     */
    private String phone;
    /**
     * Created on first use by countTime and reused for every later countdown; cleared in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Takes the phone of the first user record returned by CustomSP; nothing here reassigns it
        // afterwards.
        phone = CustomSP.getUser().get(0).getPhone();
    }

    @Override
    protected void initData() {
        btBindcomfirm.setText(getResources().getString(R.string.next_step));
        tvPhoneEncryption.setText("当前绑定手机号：" + phone);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(ModifyPwdActivity.this);
            }
        });

        // Starts the get-code view in the same colour onFinish restores, so it looks the same
        // before and after a countdown.
        tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
        // Debounced so a quick double tap does not send two reset or SMS requests.
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm, tvCode}, listener);
        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated on every edit, so the next button is enabled only while the field
                // holds exactly four characters.
                boolean enable = isValidCode(etSmsCode.getText().toString());
                btBindcomfirm.setEnabled(enable);
            }
        });
    }

    /**
     * True only for a non-empty string of length four, e.g. "1234" passes while "123" and "12345"
     * fail; the text is not trimmed, so "123 " also counts as four.
     */
    private boolean isValidCode(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return password.length() == 4;
    }

    private void resetPasswordNew() {
        String strPhoneNum = phone;
        String strSmsCode = etSmsCode.getText().toString().trim();
        // The stored number must be eleven characters; anything else stops here with a toast and
        // sends nothing.
        if (strPhoneNum.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", strPhoneNum);
        params.put("phoneCode", strSmsCode);
        WaitDialog.show(this, "等待中...");
        // Asks the server to check the phone and code before a new password is entered.
        NetData.post(this, Api.RESETPASSWORDNEW, params, new DataBack() {
            @Override
            public void onSuccess(String results) {
                // Forwards the checked phone and code under the extra keys ResetPwdActivity reads
                // in its init.
                Intent intentSetting = new Intent(ModifyPwdActivity.this, ResetPwdActivity.class);
                intentSetting.putExtra("phone", strPhoneNum);
                intentSetting.putExtra("phoneCode", strSmsCode);
                ActivityUtils.startActivity(intentSetting);
                // Finishes this step so going back from the reset screen skips it.
                Objects.requireNonNull(ModifyPwdActivity.this).finish();
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ModifyPwdActivity.this, msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // Empty and wrong-length numbers are rejected with an error dialog before any timer or
        // request starts.
        if (TextUtils.isEmpty(phone)) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        if (phone.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }

        // Locks the get-code view before the request goes out, so it cannot be tapped again while
        // the server answers.
        countTime();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", phone);
        params.put("isOem", "oem");
        NetData.post(this, Api.GET_SMS_CODE, params, new DataBack() {
            @Override
            public void onSuccess(String msg) {
                // countTime() restarts the running countdown from its full length.
                countTime();
                NotificationDialog.show(ModifyPwdActivity.this, getResources().getString(R.string.phone_success), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ModifyPwdActivity.this, msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // CountDownTimer.cancel does not call onFinish, so it is called by hand to make
                // the get-code view clickable with its idle text at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Shared by both debounced views and dispatched on view id; any other id falls through and
     * does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_bindcomfirm:
                    resetPasswordNew();
                    break;
                case R.id.tv_code:
                    getSmsCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 验证码时间
     */
    private void countTime() {
        if (countDownTimer == null) {
            // Total length comes from a string resource parsed as milliseconds, ticking once per
            // second; a non-numeric resource makes parseLong throw.
            countDownTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Whole seconds by integer division, e.g. 45300 ms left shows 45s after the
                    // code label.
                    String second = String.valueOf((int) (millisUntilFinished / 1000));
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}s", second));
                    tvCode.setTextColor(getResources().getColor(R.color.color_BB));
                }

                @Override
                public void onFinish() {
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_verify_code));
                    tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
                }
            };
        }
        // Cancelling first drops any pending ticks of a running countdown, so start begins again
        // from the full length with a single tick stream.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish callback touches views of a destroyed activity.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

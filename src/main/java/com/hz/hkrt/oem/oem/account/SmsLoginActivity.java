/*
 * SMS-code login screen: the user enters a phone number, taps tvCode to have a code sent, then
 * submits both through the confirm button. The confirm button's enabled state comes from an Rx
 * stream over both fields, while loginValidWatcher clears the error line and recolours tvCode on
 * every edit. getSmsCode and countTime share one lazily built CountDownTimer that locks tvCode
 * while it runs; onDestroy cancels it. login posts the number and code to Api.SHORT_LOGIN and, on
 * success, hands the raw response to SelectMerchantActivity and closes this screen; request
 * failures from both calls are shown in tvError.
 */
package com.hz.hkrt.oem.oem.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;
import com.xw.repo.XEditText;

import io.reactivex.Observable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SmsLoginActivity extends BaseActivity {
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.tv_accounttv)
    TextView tvAccounttv;
    @BindView(R.id.tv_login_to_reset_password)
    TextView tvLoginToResetPassword;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_register_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Null until the first code request builds it in countTime; afterwards the same instance is
     * restarted, cancelled on a failed code request, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown would tick on into unbound views
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setAgreementText();

    }

    @Override
    protected void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etPhoneNum.addTextChangedListener(loginValidWatcher);
        etSmsCode.addTextChangedListener(loginValidWatcher);

        Observable<CharSequence> phoneNumObservable = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> smsCodeObservable = RxTextView.textChanges(etSmsCode);
        // combineLatest emits once both fields have emitted, and RxTextView.textChanges emits the
        // current text on subscribe, so the button state is set right away. For example, phone
        // "138" with an empty code gives false and the button stays disabled.
        @SuppressLint("CheckResult") Observable<Boolean> obButton = Observable.combineLatest(
                phoneNumObservable,
                smsCodeObservable,
                (phoneNum, smsCode) -> {
                    boolean isPhoneNumValid = !TextUtils.isEmpty(phoneNum);
                    boolean isPwdCodeValid = !TextUtils.isEmpty(smsCode);
                    return isPhoneNumValid && isPwdCodeValid;
                }
        );
        obButton.subscribe(aBoolean -> {
            btBindcomfirm.setEnabled(aBoolean);
        });

        // One listener serves all four views, and single debouncing drops rapid repeat taps, so a
        // double tap cannot send two logins or two code requests.
        ClickUtils.applySingleDebouncing(new View[]{tvAccounttv, btBindcomfirm, tvCode, tvLoginToResetPassword}, listener);
    }

    /**
     * Dispatches on view id. The account-login link replaces this screen, while reset-password
     * opens on top and leaves it on the back stack.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.tv_accounttv:
                ActivityUtils.startActivity(new Intent(SmsLoginActivity.this, AccountLoginActivity.class));
                ActivityUtils.finishActivity(SmsLoginActivity.this);
                break;
            case R.id.bt_bindcomfirm:
                login();
                break;
            case R.id.tv_code:
                getSmsCode();
                break;
            case R.id.tv_login_to_reset_password:
                ActivityUtils.startActivity(new Intent(SmsLoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    };

    private void login() {
        // Spaces are removed after trimming, so an entry such as "138 0013 8000" becomes the 11
        // digits "13800138000" before the length check.
        String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        String strSmsCode = etSmsCode.getText().toString().trim();

        // Only the length is checked here, not whether the characters are digits; the code field
        // is not checked, because the button is only enabled when both fields are non-empty.
        if (strPhoneNum.length() != 11) {
            ToastUtils.showLong(R.string.please_input_right_phone_num);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("mchNoOrPhone", strPhoneNum);
        params.put("imgCode", strSmsCode);

        WaitDialog.show(this, "登陆中...");
        NetData.post(this, Api.SHORT_LOGIN, params, new DataBack() {
            @Override
            public void onSuccess(String backstr) {

                // The response string is passed through unparsed as "extra_second", and
                // "extra_thrid" carries the "islogin" marker. Finishing afterwards keeps Back from
                // returning to this screen.
                final Intent intent = new Intent(SmsLoginActivity.this, SelectMerchantActivity.class);
                intent.putExtra("extra_second", backstr);
                intent.putExtra("extra_thrid", "islogin");
                ActivityUtils.startActivity(intent);
                Objects.requireNonNull(SmsLoginActivity.this).finish();
            }

            @Override
            public void onFailure(String msg) {
                // The server message stays visible until the next edit in either field, when
                // loginValidWatcher clears it.
                tvError.setText(msg);
            }
        });
    }

    private void getSmsCode() {
        String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(strPhoneNum)) {
            ToastUtils.showLong(R.string.please_input_phone_num);
            return;
        }

        // An empty number is caught first and a wrong length second, but both show the same toast.
        if (strPhoneNum.length() != 11) {
            ToastUtils.showLong(R.string.please_input_phone_num);
            return;
        }

        // The countdown starts before the request, so tvCode is locked at once and cannot be
        // tapped again while the request is in flight.
        countTime();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", strPhoneNum);
        params.put("isOem", "oem");

        NetData.post(this, Api.GET_SMS_CODE, params, new DataBack() {
            @Override
            public void onSuccess(String backstr) {
                // Success restarts the countdown from full length, so the lock is measured from
                // when the code was actually sent.
                countTime();
                ToastUtils.showLong(R.string.phone_success);
            }

            @Override
            public void onFailure(String msg) {
                tvError.setText(msg);
                // cancel() does not invoke onFinish, so it is called by hand to make tvCode
                // clickable again and restore its label and colour.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Creates the timer once and reuses it. A running timer is cancelled first, so each call
     * restarts it from full length.
     */
    private void countTime() {
        if (countDownTimer == null) {
            // The resource must hold a plain integer in milliseconds, or Long.parseLong throws.
            // Ticks arrive every 1000 ms.
            long during = Long.parseLong(getString(R.string.verify_code_during_time));
            countDownTimer = new CountDownTimer(during, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Repeated on every tick, so tvCode stays locked for the whole countdown even
                    // if other code changes its clickability.
                    tvCode.setClickable(false);
                    // Integer division truncates, so a tick with 59400 ms left shows "59s".
                    String value = String.valueOf((int)(millisUntilFinished / 1000));
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}s", value));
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

        countDownTimer.cancel();
        countDownTimer.start();
    }


    /**
     * Attached to both fields. Once the phone field has text and no countdown is running, tvCode
     * turns black. When both fields are empty it turns grey. If only the code field has text, the
     * colour is left as it was.
     */
    final TextWatcher loginValidWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            tvError.setText("");
            boolean isPhoneNumValid = !TextUtils.isEmpty(etPhoneNum.getText().toString().trim());
            if (isPhoneNumValid && tvCode.isClickable())
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));

            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_login;
    }


    /**
     * LinkMovementMethod is required for taps on the ClickableSpans to reach their onClick.
     */
    private void setAgreementText() {
        tvAgreement.setText(getClickableSpan());

        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private ClickableSpan clickableSpan1 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // Both spans open the same agreement address and differ only in the third argument.
            WebActivity.toWeb(SmsLoginActivity.this, Api.H5_SERVICE_AGREMENT, "agreement1");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebActivity.toWeb(SmsLoginActivity.this, Api.H5_SERVICE_AGREMENT, "agreement2");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * The span offsets are fixed character positions with exclusive ends, six characters each
     * (9–14 and 16–21). Editing or translating the resource text shifts which words become links,
     * and a text shorter than 22 characters makes setSpan throw.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString(getString(R.string.register_agreements_message));
        spanStr.setSpan(clickableSpan1, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(clickableSpan2, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }
}

/*
 * Drives the first step of password recovery: the user enters a phone number and an SMS code, can
 * request a code, and after the server accepts both is sent on to ResetPwdActivity carrying them.
 * initViews puts two observers on the same two fields: a TextWatcher that clears the error text
 * and recolours the code button, and an Rx combineLatest stream that enables the confirm button
 * only while both fields are non-empty. Taps on the confirm button and the code view go through
 * one debounced listener that dispatches by view id. The shared countDownTimer is built lazily by
 * countTime, drives the code button's label and clickability, and is cancelled and cleared in
 * onDestroy.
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

/**
 * @description: 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Built on the first code request and reused after that; it is null before then and again
     * after onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }


    @Override
    protected void initData() {
        // The confirm button is relabelled as a next-step button, and the toolbar's back arrow
        // only closes this screen.
        btBindcomfirm.setText(this.getResources().getString(R.string.next_step));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        etPhoneNum.addTextChangedListener(loginValidWatcher);
        etSmsCode.addTextChangedListener(loginValidWatcher);
        Observable<CharSequence> phoneNumObservable = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> smsCodeObservable = RxTextView.textChanges(etSmsCode);
        // combineLatest emits only after both streams have emitted; textChanges emits the current
        // text on subscribe, so the button state is set at once, e.g. false for two empty fields.
        Observable.combineLatest(phoneNumObservable, smsCodeObservable, (phoneNum, smsCode) -> {
            boolean phoneNumValid = !TextUtils.isEmpty(phoneNum);
            boolean pwdCodeValid = !TextUtils.isEmpty(smsCode);
            return (phoneNumValid && pwdCodeValid);
        }).subscribe(aBoolean -> {
            btBindcomfirm.setEnabled(aBoolean);
        });

        // Debouncing lets one tap through across both views within the debounce window, so a quick
        // double tap does not send two requests.
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm, tvCode}, listener);
    }

    final TextWatcher loginValidWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after each edit of either field. The dark colour is set only while tvCode is
        // clickable, that is while no countdown is running, because onTick keeps forcing the grey
        // colour every second.
        public void afterTextChanged(Editable s) {
            tvError.setText("");
            boolean phoneNumValid = !TextUtils.isEmpty(etPhoneNum.getText().toString().trim());

            if (phoneNumValid && tvCode.isClickable()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
            }
            // Both fields blank gives grey; when only the phone field is empty and the code field
            // has text, neither branch runs and the colour stays as it was.
            if ((etSmsCode.getText().toString().trim().isEmpty())
                    && (etPhoneNum.getText().toString().trim().isEmpty())) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two views registered in initViews reach this listener, so the default
            // branch does nothing.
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
     * @descripttion: 下一步
     */
    private void resetPasswordNew() {
        // Inner spaces are removed before the length check, so "138 0000 0000" becomes the
        // 11-character "13800000000" and passes.
        final String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        final String strSmsCode = etSmsCode.getText().toString().trim();

        // Only the phone length is checked here; the SMS code is sent as typed after trimming.
        if (strPhoneNum.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phone", strPhoneNum);
        params.put("phoneCode", strSmsCode);
        WaitDialog.show(this,"等待中...");

        // On success both values go to ResetPwdActivity as the extras "phone" and "phoneCode", and
        // this screen finishes so Back does not return to it; on failure the server message is
        // shown in tvError, which the TextWatcher clears on the next edit.
        NetData.post(ForgetPwdActivity.this, Api.RESETPASSWORDNEW, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity.class);
                intent.putExtra("phone",strPhoneNum);
                intent.putExtra("phoneCode",strSmsCode);
                ActivityUtils.startActivity(intent);
                Objects.requireNonNull(ForgetPwdActivity.this).finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                tvError.setText(errorMsg);
            }
        });
    }


    /**
     * @descripttion 获取手机验证码
     */
    private void getSmsCode() {
        // Same normalisation as resetPasswordNew; an empty number and a number that is not 11
        // characters long get different toasts.
        final String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(strPhoneNum)) {
            ToastUtils.showLong(R.string.please_input_phone_num);
            return;
        }

        if (strPhoneNum.length() != 11) {
            ToastUtils.showLong(R.string.please_input_right_phone_num);
            return;
        }

        // The countdown starts before the request so the code view is blocked while the request is
        // in flight; onSuccess calls countTime again, which restarts the full period from the
        // reply.
        countTime();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", strPhoneNum);
        params.put("isOem", "oem");
        NetData.post(ForgetPwdActivity.this, Api.GET_SMS_CODE, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                countTime();
                ToastUtils.showLong(R.string.phone_success);
            }

            @Override
            public void onFailure(String errorMsg) {
                tvError.setText(errorMsg);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // cancel stops the ticks but does not call onFinish, so it is called directly
                    // to make tvCode clickable again with its normal text and colour.
                    countDownTimer.onFinish();
                }

            }
        });
    }

    /**
     * @descripttion 倒计时
     */
    private void countTime() {
        if (countDownTimer == null) {
            // The duration in milliseconds is parsed from a string resource, so that resource must
            // hold a plain integer or Long.parseLong throws NumberFormatException; a tick fires
            // every 1000 ms.
            countDownTimer = new CountDownTimer(Long.parseLong(this.getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Integer division truncates: with 59950 ms left the label shows 59s.
                    String value = String.valueOf((int) (millisUntilFinished / 1000));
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
        // Cancelling before start makes a repeated call restart from the full duration rather than
        // continue the earlier run.
        countDownTimer.cancel();
        countDownTimer.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise update tvCode after the screen is
        // gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

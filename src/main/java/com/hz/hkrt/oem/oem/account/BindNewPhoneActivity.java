/*
 * Screen for binding a new phone number to an account, given the old number in the "phone" extra.
 * The code button validates the entered number, starts a countdown and posts it to request an SMS
 * code. The confirm button posts the number and code to verify them; on success it posts the old
 * and new numbers to change the phone, then sends a logout broadcast. `strPhoneNum` is shared
 * state written by `getSmsCode` and read by both later requests, so a code must be requested
 * before confirming. `countDownTimer` is created lazily, reused across requests and cancelled in
 * `onDestroy`.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.dialog.NotificationDialog;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;
import com.xw.repo.XEditText;

import io.reactivex.Observable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class BindNewPhoneActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;

    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;

    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    /**
     * The old number from the intent, sent as "oldPhone"; if the extra is absent it stays null and
     * that null goes into the params.
     */
    private String phone;

    /**
     * Holds the number captured at the last code request. Confirm sends this value, not the
     * field's current text, so edits made after requesting a code are not submitted.
     */
    private String strPhoneNum;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initData() {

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

        //监听方式有两公司都可以
        etPhoneNum.addTextChangedListener(loginValidWatcher);
        // Both fields share one watcher, so editing either re-evaluates the code button's colour.
        etSmsCode.addTextChangedListener(loginValidWatcher);

        Observable<CharSequence> phoneNumObservable = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> smsCodeObservable = RxTextView.textChanges(etSmsCode);

        //使用combineLatest合并最近发射数据项
        Observable.combineLatest(phoneNumObservable, smsCodeObservable, (phoneNum, smsCode) -> {
            boolean isPhoneNumValid = !TextUtils.isEmpty(phoneNum);
            boolean isPwdCodeValid = !TextUtils.isEmpty(smsCode);
            return isPhoneNumValid && isPwdCodeValid;
        }).subscribe(aBoolean -> btBindcomfirm.setEnabled(aBoolean));
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm,  tvCode}, listener);
    }

    final TextWatcher loginValidWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            boolean isPhoneNumValid = !TextUtils.isEmpty(etPhoneNum.getText().toString().trim());
            // `onTick` sets the code button unclickable, so it turns dark only when no countdown
            // is running. If only the phone field is empty while the code field has text, the
            // colour is left unchanged.
            if (isPhoneNumValid && tvCode.isClickable()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
            }
            // Grey only when both fields are empty.
            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };



    /**
     * Assigned in an instance initializer, so the listener exists before `initViews` hands it to
     * `ClickUtils`.
     */
    private View.OnClickListener listener;
    {
        listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_newphone;
    }

    private void getSmsCode() {
        // The cleaned number is stored before validation, so an invalid number is kept here and
        // the length check in `resetPasswordNew` then rejects it.
        strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(strPhoneNum)) {

            NotificationDialog.show(this, getResources().getString(R.string.please_input_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                    .setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));

            return;
        }

        if (strPhoneNum.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                    .setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));

            return;
        }
        // The countdown starts before the request. On success `countTime` restarts it from the
        // full duration.
        countTime();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", strPhoneNum);
        NetData.post(this, Api.GET_APP_CODE, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                countTime();
                NotificationDialog.show(BindNewPhoneActivity.this, getResources().getString(R.string.sms_code_has_send), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setBackgroundColor(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String data) {
                NotificationDialog.show(BindNewPhoneActivity.this, data, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // `cancel` alone does not run `onFinish`, so it is called by hand to make the code
                // button clickable and reset its text at once after a failed send.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    private void countTime() {
        if (null == countDownTimer) {
            // The duration is the string resource parsed as milliseconds; a non-numeric value
            // throws `NumberFormatException`. Ticks come every 1000 ms and show whole seconds by
            // integer division, e.g. 59500 ms left shows "59s".
            countDownTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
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
        // Cancelling before `start` makes a second call restart the running countdown from the
        // beginning instead of adding another.
        countDownTimer.cancel();
        countDownTimer.start();

    }

    private void resetPasswordNew() {
        // The code itself is not checked here; confirm is only enabled while the code field is
        // non-empty.
        String strSmsCode = etSmsCode.getText().toString().trim();
        // strPhoneNum is only set once a code has been requested
        if (strPhoneNum == null || strPhoneNum.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", strPhoneNum);
        params.put("phoneCode", strSmsCode);
        WaitDialog.show(this, "等待中...");
        NetData.post(this, Api.RESETPASSWORDNEW, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // The phone change is posted only after the number and code have been accepted,
                // which makes the two requests strictly sequential.
                getModifyPhone();
            }

            @Override
            public void onFailure(String data) {
                NotificationDialog.show(BindNewPhoneActivity.this, data, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    private void getModifyPhone() {

        Map<String, Object> params = new HashMap<>();
        // "newPhone" is the number captured at the code request, paired with the old number from
        // the intent.
        params.put("newPhone", strPhoneNum);
        params.put("oldPhone", phone);
        WaitDialog.show(this, "等待中...");
        NetData.post(this, Api.GET_MODIFY_PHONE, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                showLogout();
            }

            @Override
            public void onFailure(String data) {
                NotificationDialog.show(BindNewPhoneActivity.this, data, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating `tvCode` after the activity is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showLogout() {
        // This activity does not finish itself after a successful change. It sends a broadcast
        // with action "com.hz.ponep.dialog", type "dialog_logout" and a message text.
        Intent intent = new Intent("com.hz.ponep.dialog");
        intent.putExtra("type", "dialog_logout");
        intent.putExtra("msg", "退出当前账户");
        sendBroadcast(intent);

    }
}

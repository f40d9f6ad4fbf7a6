/*
 * Screen that links a WeChat-authorised login to a phone number. It shows the avatar and nickname
 * passed in the starting Intent, lets the user request an SMS code for an 11-character number,
 * then posts the number and code to the bind endpoint. One CountDownTimer, shared by getSmsCode,
 * countTime and onDestroy, locks the code button while it counts down and is reset when a send
 * fails. After a successful bind the raw response goes to SelectMerchantActivity and this screen
 * closes.
 */
package com.hz.hkrt.oem.oem.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.GlideRoundTransform;
import com.hz.hkrt.oem.common.utils.RequestOptionsStrategy;
import com.hz.hkrt.oem.common.widget.dialog.NotificationDialog;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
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

public class WxBindAccountActivity extends BaseActivity {

    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.im_bindhead)
    ImageView imBindhead;

    /**
     * Phone input whose text may contain spaces; they are stripped before the length check and
     * before either request.
     */
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    /**
     * Created on the first code request and reused for each later one; set back to null in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_register_agreement)
    TextView tvAgreement;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;

    /**
     * Avatar URL and display name read from the Intent extras in init; either is null if the
     * caller left that extra out.
     */
    private String headimgurl, nickName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // These must be read before initViews, which loads headimgurl into the avatar and shows
        // nickName.
        headimgurl = getIntent().getStringExtra("headimgurl");
        nickName = getIntent().getStringExtra("nickName");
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
        // One watcher serves both fields, so tvCode's colour is re-evaluated whenever either text
        // changes.
        etPhoneNum.addTextChangedListener(loginValidWatcher);
        etSmsCode.addTextChangedListener(loginValidWatcher);

        // textChanges emits the current text on subscription, so combineLatest gives a value at
        // once and the confirm button starts disabled while both fields are empty.
        Observable<CharSequence> phoneNumObservable = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> smsCodeObservable = RxTextView.textChanges(etSmsCode);

        // The button is enabled only when both fields are non-empty; the 11-character check is
        // left to postBindWXPhone. Example: phone filled and code empty gives false.
        Observable.combineLatest(phoneNumObservable, smsCodeObservable, (phone, code) -> {
            boolean isPhoneNumValid = !TextUtils.isEmpty(phone);
            boolean isPwdCodeValid = !TextUtils.isEmpty(code);
            return isPhoneNumValid && isPwdCodeValid;
        }).subscribe(aBoolean -> btBindcomfirm.setEnabled(aBoolean));
        // Both views share one listener with single-debouncing, so a quick second tap on either is
        // dropped instead of sending a duplicate request.
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm,tvCode},listener);
        // A rounded-corner transform with argument 4 is set as the default options for this load.
        Glide.with(this).
                applyDefaultRequestOptions(new RequestOptionsStrategy().transform(new GlideRoundTransform(this, 4)))
                .load(headimgurl).into(imBindhead);
        tvNickname.setText(nickName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_bind_account;
    }

    /**
     * Recolours only the code button's text; enabling the confirm button is left to the Rx chain
     * in initViews.
     */
    final TextWatcher loginValidWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isPhoneNumValid = !TextUtils.isEmpty(etPhoneNum.getText().toString().trim());
            // The isClickable test keeps the countdown's grey from being overwritten while a timer
            // runs, because onTick marks tvCode unclickable.
            if (isPhoneNumValid && tvCode.isClickable()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
            }
            // Grey comes back only when both fields are empty; with the phone empty but a code
            // typed, the colour stays as it was.
            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };
    /**
     * Dispatches by view id; any other id does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_code:
                    getSmsCode();
                    break;
                case R.id.bt_bindcomfirm:
                    postBindWXPhone();
                    break;
            }
        }
    };

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // Spaces are removed before validation, so input such as "123 4567 8901" becomes
        // "12345678901", 11 characters, and passes the length check.
        String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(strPhoneNum)) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // Only the length is checked, not whether the characters are digits.
        if (strPhoneNum.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }

        // The countdown starts before the request returns, which locks tvCode at once and blocks
        // repeat requests while the call is pending.
        countTime();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", strPhoneNum);
        params.put("isOem", "oem");
        NetData.post(this, Api.GET_SMS_CODE, params, new DataBack() {

            @Override
            public void onSuccess(String result) {
                // countTime cancels and restarts the same timer, so the countdown begins again
                // from its full length once the server confirms the send.
                countTime();
                NotificationDialog.show(WxBindAccountActivity.this, getResources().getString(R.string.phone_success), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String errorMsg) {
                NotificationDialog.show(WxBindAccountActivity.this, errorMsg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // CountDownTimer.cancel does not call onFinish, so it is called here to make
                // tvCode clickable again and restore its label and colour.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * 倒计时
     */
    private void countTime() {
        if (countDownTimer == null) {
            // The total duration in milliseconds comes from a string resource and must parse as a
            // long or parseLong throws; a tick fires every 1000 ms.
            countDownTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Seconds are truncated: 59800 ms left shows as 59s.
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
        // Cancelling first means start always begins the full countdown again, even when a
        // countdown is already running.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 设置用户协议
     */
    private void setAgreementText() {
        tvAgreement.setText(getClickableSpan());
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the agreement page through WebActivity.toWeb with "agreement1" as the third argument;
     * clickableSpan2 differs only in passing "agreement2".
     */
    private ClickableSpan clickableSpan1 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            WebActivity.toWeb(WxBindAccountActivity.this, Api.H5_SERVICE_AGREMENT, "agreement1");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Uses the paint's link colour and turns off the default underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            WebActivity.toWeb(WxBindAccountActivity.this, Api.H5_SERVICE_AGREMENT, "agreement2");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * Offsets are char indexes into the resource string with exclusive ends: characters 9–14 get
     * clickableSpan1 and 16–21 get clickableSpan2, each also coloured black. The string must be at
     * least 22 characters long or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString(getString(R.string.register_agreements_message));
        spanStr.setSpan(clickableSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Sends the phone number and SMS code to the bind endpoint; the confirm button is enabled only
     * when both are non-empty, so only the phone length is checked here.
     */
    private void postBindWXPhone() {
        String strPhoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        String strSmsCode = etSmsCode.getText().toString().trim();
        if (strPhoneNum.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", strPhoneNum);
        params.put("phoneCode", strSmsCode);
        WaitDialog.show(this, "登陆中...");
        NetData.post(this, Api.SHORTWX_BINDPHONE, params, new DataBack() {

            @Override
            public void onSuccess(String result) {
                Log.e("WxBindAccountActivity", "onSuccess");
                // The raw response string is passed on unparsed under "extra_second", with the
                // marker "wxlogin" under "extra_thrid".
                Intent intent = new Intent(WxBindAccountActivity.this, SelectMerchantActivity.class);
                intent.putExtra("extra_second", result);
                intent.putExtra("extra_thrid", "wxlogin");
                ActivityUtils.startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the
                // merchant screen does not return to the bind form.
                WxBindAccountActivity.this.finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                NotificationDialog.show(WxBindAccountActivity.this, errorMsg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching tvCode after the screen is gone; nulling lets
        // a later countTime build a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();

            countDownTimer = null;
        }
    }
}

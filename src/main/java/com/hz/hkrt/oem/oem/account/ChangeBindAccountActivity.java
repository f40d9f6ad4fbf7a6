/*
 * Confirms the currently bound phone number with an SMS code before opening BindNewPhoneActivity.
 * The phone comes from the first stored user and is shown read-only; the user only types the code.
 * Taps on the code view post the phone to the SMS endpoint and start a shared CountDownTimer that
 * locks that view. Taps on the confirm button post the phone and code, and on success open the
 * next screen with the phone as an extra. The timer is cancelled in onDestroy so it stops updating
 * views.
 */
package com.hz.hkrt.oem.oem.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ChangeBindAccountActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_phone_encryption)
    TextView tvPhoneEncryption;
    @BindView(R.id.r_sms_code)
    RelativeLayout rSmsCode;

    private String phone;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Reads the first entry of the stored user list. If that list is empty, get(0) throws, so
        // a user must already be saved.
        phone= CustomSP.getUser().get(0).getPhone();
    }

    @Override
    protected void initData() {
        tvHeadline.setText("输入验证码");
        // Depends on init having set phone. If phone is null, string concatenation shows the text
        // "null".
        tvPhoneEncryption.setText("当前绑定手机号："+phone);
    }

    @Override
    protected void initViews() {
        // Looks the toolbar up again by id. This local shadows the bound field of the same id.
        final Toolbar toolbar = super.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts in the same idle colour that onFinish restores when a countdown ends.
        tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
        //验证码点击条件判断
        Observable<CharSequence> codeChangeOb = RxTextView.textChanges(etSmsCode);
        // RxTextView emits the current text on subscribe and then each change. The confirm button
        // therefore starts disabled while the field is empty and is enabled as soon as one
        // character is typed.
        codeChangeOb.map(new Function<CharSequence, Boolean>() {
            @Override
            public  Boolean apply(CharSequence charSequence) throws Exception {
                boolean isPwdCodeValid = !TextUtils.isEmpty(charSequence);
                return isPwdCodeValid;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                btBindcomfirm.setEnabled(aBoolean);
            }
        });

        // Both views share one debounced listener, so rapid repeat taps do not fire duplicate
        // requests.
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm, tvCode}, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bind_account;
    }

    /**
     * Dispatches on view id. Only the two ids registered above reach this listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_bindcomfirm) {
                resetPasswordNew();
            } else if (id == R.id.tv_code) {// 获取验证码
                getSmsCode();
            }
        }
    };

    //获取验证码
    private void getSmsCode() {
        // Uses the stored phone, not any user input, so these checks only catch a bad saved value.
        String strPhoneNum = phone;
        if (TextUtils.isEmpty(strPhoneNum)) {
            NotificationDialog.show(ChangeBindAccountActivity.this,
                    getResources().getString(R.string.please_input_phone_num),
                    DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // Requires exactly 11 characters. For example, a 10-digit number is rejected here and no
        // request is sent.
        if (strPhoneNum.length() != 11) {
            NotificationDialog.show(ChangeBindAccountActivity.this,
                    getResources().getString(R.string.please_input_right_phone_num),
                    DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // Locks the code view before the request goes out, so the user cannot tap again while
        // waiting.
        countTime();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", strPhoneNum);
        params.put("isOem", "oem");
        NetData.post(ChangeBindAccountActivity.this, Api.GET_SMS_CODE, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                // countTime cancels and restarts the existing timer, so the countdown begins again
                // from its full length once the server replies.
                countTime();
                NotificationDialog.show(ChangeBindAccountActivity.this,
                        getResources().getString(R.string.sms_code_has_send),
                        DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String errorMsg) {
                NotificationDialog.show(ChangeBindAccountActivity.this,
                        errorMsg,
                        DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // cancel does not call onFinish, so it is called by hand to unlock the code view
                // and reset its text at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * 计时
     */
    private void countTime() {
        // Reuses the single timer. Cancel then start restarts it from its full duration instead of
        // creating a second timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            // The total duration is read from a string resource as milliseconds, and
            // Long.parseLong throws if that text is not a number. Ticks arrive every 1000 ms.
            countDownTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    String unit = "s";
                    // Integer division truncates. For example, 59400 ms left becomes 59, shown as
                    // "59s" after the prefix text.
                    String content = String.valueOf((int) (millisUntilFinished / 1000));
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}" + unit, content));
                    tvCode.setTextColor(getResources().getColor(R.color.color_BB));
                }

                @Override
                public void onFinish() {
                    // Undoes the lock and grey colour set on each tick.
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_verify_code));
                    tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
                }
            };
            countDownTimer.start();
        }
    }

    private void login() {
        String strPhoneNum = "";
        String strSmsCode = etSmsCode.getText().toString().trim();
        if (strPhoneNum.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Intent intent = new Intent(this, HomeActivity.class);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Handles the confirm button. The code is not checked here; the button is only enabled while
     * the code field is non-empty.
     */
    private void resetPasswordNew() {
        String strPhoneNum = phone;
        String strSmsCode = etSmsCode.getText().toString().trim();
        // Same 11-character rule as getSmsCode, reported with a toast instead of a dialog.
        if (TextUtils.isEmpty(strPhoneNum) || strPhoneNum.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // These keys differ from the SMS request, which sends the number under phoneNo.
        params.put("phone", strPhoneNum);
        params.put("phoneCode", strSmsCode);
        WaitDialog.show(this,"等待中...");
        NetData.post(ChangeBindAccountActivity.this, Api.RESETPASSWORDNEW, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent(ChangeBindAccountActivity.this, BindNewPhoneActivity.class);
                // BindNewPhoneActivity receives the verified number under the extra key "phone".
                intent.putExtra("phone",strPhoneNum);
                ActivityUtils.startActivity(intent);
                // Finishes this screen so that going back from the new screen does not return to
                // it.
                ChangeBindAccountActivity.this.finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                NotificationDialog.show(ChangeBindAccountActivity.this,
                        errorMsg,
                        DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setBackgroundColor(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise call tvCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

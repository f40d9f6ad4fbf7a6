/*
 * Runs the second step of a password change: it takes the phone and SMS code forwarded by
 * ModifyPwdActivity, checks the new password as it is typed and sends it with them to the server.
 * An RxJava combineLatest over both password fields updates two rule icons for the first field and
 * enables the confirm button once both fields are filled with equal lengths. The exact match is
 * checked only on click in mpostPwd, which shows a mismatch warning that the next edit hides
 * again.
 */
package com.hz.hkrt.oem.oem.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.ValidateUtils;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;
import com.xw.repo.XEditText;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 重置登录密码
 */
public class ResetPwdActivity extends BaseActivity {
    @BindView(R.id.et_new_pwd)
    XEditText etNewPwd;//新密码
    @BindView(R.id.et_new_pwd_again)
    XEditText etNewPwdAgain;//重复新密码
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;//确定
    @BindView(R.id.iv_pwd_check1)
    ImageView ivPwdCheck1;//图标
    @BindView(R.id.iv_pwd_check2)
    ImageView ivPwdCheck2;//图标
    @BindView(R.id.iv_pwd_check3)
    ImageView ivPwdCheck3;
    @BindView(R.id.tv_pwd_check3)
    TextView tvPwdCheck3;
    /**
     * Phone and SMS code from the intent extras "phone" and "phoneCode"; getStringExtra gives null
     * for either if the activity is started without it.
     */
    private String phone;
    private  String strSmsCode;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
       phone=  getIntent().getStringExtra("phone");
       strSmsCode=  getIntent().getStringExtra("phoneCode");
    }

    @Override
    protected void initData() {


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

        //正则匹配
        Observable<CharSequence> newPwdObservable = RxTextView.textChanges(etNewPwd);
        Observable<CharSequence> newPwdAgainObservable = RxTextView.textChanges(etNewPwdAgain);
        // RxTextView.textChanges emits the current text on subscription, so this combiner runs
        // once at start and then on every edit of either field.
        Observable<Boolean> combineLatest = Observable.combineLatest(newPwdObservable, newPwdAgainObservable, (newPwd, newPwdAgain) -> {
            boolean isNewPwdValid = !TextUtils.isEmpty(newPwd);
            boolean isNewPwdAgainValid = !TextUtils.isEmpty(newPwdAgain);
            // Both rule icons judge only the first field through ValidateUtils, switching between
            // the selected and normal images.
            if (ValidateUtils.ispasTest(etNewPwd.getTextEx())) {
                ivPwdCheck2.setImageResource(R.mipmap.login_password_success_selected);
            } else {
                ivPwdCheck2.setImageResource(R.mipmap.login_password_success_normal);
            }
            if (ValidateUtils.isValidWalletPassword(etNewPwd.getTextEx())) {
                ivPwdCheck1.setImageResource(R.mipmap.login_password_success_selected);
            } else {
                ivPwdCheck1.setImageResource(R.mipmap.login_password_success_normal);
            }
            // Equal length is enough here, e.g. "abc123" and "abd123" enable the button; mpostPwd
            // catches the mismatch.
            if (isNewPwdValid && isNewPwdAgainValid && etNewPwd.getTextEx().length() == etNewPwdAgain.getTextEx().length()) {
                return true;
            }
            return false;
        });
        combineLatest.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // Any edit hides the mismatch warning that mpostPwd may have shown.
                ivPwdCheck3.setVisibility(View.INVISIBLE);
                tvPwdCheck3.setVisibility(View.INVISIBLE);
                btBindcomfirm.setEnabled(result);
            }
        });
        ClickUtils.applySingleDebouncing(new View[]{btBindcomfirm}, listener);
    }


    private void mpostPwd() {
        String strNewPwd = etNewPwd.getText().toString().trim();
        String strNewPwdAgain = etNewPwdAgain.getText().toString().trim();

        // Compares the trimmed texts exactly; on mismatch the warning row is shown and nothing is
        // sent.
        if (!strNewPwd.equals(strNewPwdAgain)) {
            ivPwdCheck3.setVisibility(View.VISIBLE);
            tvPwdCheck3.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The confirmed password is sent as pwdCode alongside the phone and code checked in the
        // first step.
        params.put("pwdCode", strNewPwdAgain);
        params.put("phoneCode", strSmsCode);
        WaitDialog.show(this, "修改中...");
        NetData.post(this, Api.UPDATE_PWD, params, new DataBack() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.showLong("修改成功");
                // Closes the screen 1500 ms after the toast rather than at once.
                new Handler().postDelayed(() -> ActivityUtils.finishActivity(ResetPwdActivity.this),1500);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Debounced in initViews, where only the confirm button is registered.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_bindcomfirm:
                    mpostPwd();
                    break;
                default:
                    break;
            }
        }
    };
}

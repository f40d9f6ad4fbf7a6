/*
 * ButterKnife view binding for SmsLoginActivity. The constructor looks up each of the eight views
 * by id under a root view and assigns it to the matching activity field, throwing if a view is
 * missing or has the wrong type. unbind sets those fields back to null and may be called only
 * once.
 */
package com.hz.hkrt.oem.oem.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.xw.repo.XEditText;

public class SmsLoginActivity_ViewBinding implements Unbinder {
  private SmsLoginActivity target;

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target, View source) {
    this.target = target;

    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", XEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    target.tvAccounttv = Utils.findRequiredViewAsType(source, R.id.tv_accounttv, "field 'tvAccounttv'", TextView.class);
    target.tvLoginToResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_to_reset_password, "field 'tvLoginToResetPassword'", TextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvAgreement'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsLoginActivity target = this.target;
    // A second unbind is rejected, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.tvAccounttv = null;
    target.tvLoginToResetPassword = null;
    target.btBindcomfirm = null;
    target.tvAgreement = null;
    target.tvError = null;
  }
}

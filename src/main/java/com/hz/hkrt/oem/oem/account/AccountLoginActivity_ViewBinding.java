/*
 * ButterKnife binding for `AccountLoginActivity`. It looks up the activity's seven `@BindView`
 * fields by id in a view tree, assigns them, and sets them back to null in `unbind`.
 */
package com.hz.hkrt.oem.oem.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;
import com.xw.repo.XEditText;

public class AccountLoginActivity_ViewBinding implements Unbinder {
  private AccountLoginActivity target;

  @UiThread
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this lookup throw, so the layout must
    // contain every one of these ids.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", XEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", XEditText.class);
    target.tvSmstv = Utils.findRequiredViewAsType(source, R.id.tv_smstv, "field 'tvSmstv'", TextView.class);
    target.tvLoginToResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_to_reset_password, "field 'tvLoginToResetPassword'", TextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoginActivity target = this.target;
    // `unbind` works once: it nulls `target` first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views after unbinding.
    target.etPhoneNum = null;
    target.etPwd = null;
    target.tvSmstv = null;
    target.tvLoginToResetPassword = null;
    target.btBindcomfirm = null;
    target.tvRegisterAgreement = null;
    target.tvError = null;
  }
}

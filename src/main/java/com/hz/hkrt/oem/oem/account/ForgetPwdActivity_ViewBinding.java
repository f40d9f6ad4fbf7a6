/*
 * Binds the five @BindView fields of ForgetPwdActivity to their views by id and sets them back to
 * null on unbind. The one-argument constructor searches the activity window's decor view. Each
 * lookup goes through findRequiredViewAsType, which fails when the id is missing or the view is
 * not of the requested class. unbind works once: it clears target first, so a second call throws
 * IllegalStateException.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when this view cannot be found or has
    // the wrong type.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", XEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.btBindcomfirm = null;
    target.tvError = null;
  }
}

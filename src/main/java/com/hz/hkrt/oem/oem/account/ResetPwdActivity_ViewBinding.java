/*
 * Binds the seven annotated view fields of ResetPwdActivity, two password inputs, the confirm
 * button, the check icons and the mismatch label, to views in its layout and clears them again on
 * unbind.
 */
package com.hz.hkrt.oem.oem.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;
import com.xw.repo.XEditText;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // With no source given, lookups search from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so the two password
    // inputs in the layout must be XEditText views to match their field type.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", XEditText.class);
    target.etNewPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_again, "field 'etNewPwdAgain'", XEditText.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.ivPwdCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check1, "field 'ivPwdCheck1'", ImageView.class);
    target.ivPwdCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check2, "field 'ivPwdCheck2'", ImageView.class);
    target.ivPwdCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check3, "field 'ivPwdCheck3'", ImageView.class);
    target.tvPwdCheck3 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_check3, "field 'tvPwdCheck3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the activity holding no view references after unbind.
    target.etNewPwd = null;
    target.etNewPwdAgain = null;
    target.btBindcomfirm = null;
    target.ivPwdCheck1 = null;
    target.ivPwdCheck2 = null;
    target.ivPwdCheck3 = null;
    target.tvPwdCheck3 = null;
  }
}

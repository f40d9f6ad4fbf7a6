/*
 * Binds the four @BindView fields of LoginSelectActivity by view id and sets them back to null on
 * unbind. With no root view given, it searches the activity window's decor view.
 * findRequiredViewAsType fails when an id is absent or the view is not of the requested class. A
 * second unbind throws IllegalStateException, because the first one clears target.
 */
package com.hz.hkrt.oem.oem.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class LoginSelectActivity_ViewBinding implements Unbinder {
  private LoginSelectActivity target;

  @UiThread
  public LoginSelectActivity_ViewBinding(LoginSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSelectActivity_ViewBinding(LoginSelectActivity target, View source) {
    this.target = target;

    // ivLogo is bound here even though the activity code never uses it.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.btWxLogin = Utils.findRequiredViewAsType(source, R.id.bt_wx_login, "field 'btWxLogin'", RelativeLayout.class);
    target.btAccountlogin = Utils.findRequiredViewAsType(source, R.id.bt_accountlogin, "field 'btAccountlogin'", RelativeLayout.class);
    target.tvRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.btWxLogin = null;
    target.btAccountlogin = null;
    target.tvRegisterAgreement = null;
  }
}

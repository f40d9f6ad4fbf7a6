/*
 * Binds the change-bind-account screen's views to fields on ChangeBindAccountActivity and clears
 * them again. Each required id is found under a root view and cast to its field's type, and Butter
 * Knife throws if any view is missing or of another type. unbind nulls every field and may run
 * only once.
 */
package com.hz.hkrt.oem.oem.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;

public class ChangeBindAccountActivity_ViewBinding implements Unbinder {
  private ChangeBindAccountActivity target;

  @UiThread
  public ChangeBindAccountActivity_ViewBinding(ChangeBindAccountActivity target) {
    // Uses the window's decor view as the root, so the whole inflated layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBindAccountActivity_ViewBinding(ChangeBindAccountActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    // Uses the same find-and-cast path as the other fields; this one feeds the activity's
    // current-phone label.
    target.tvPhoneEncryption = Utils.findRequiredViewAsType(source, R.id.tv_phone_encryption, "field 'tvPhoneEncryption'", TextView.class);
    target.rSmsCode = Utils.findRequiredViewAsType(source, R.id.r_sms_code, "field 'rSmsCode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindAccountActivity target = this.target;
    // Throws on a second call, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference before clearing its fields, so this binding no longer holds the
    // activity.
    this.target = null;

    target.tvTitle = null;
    target.tvHeadline = null;
    target.toolbar = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.btBindcomfirm = null;
    target.tvPhoneEncryption = null;
    target.rSmsCode = null;
  }
}

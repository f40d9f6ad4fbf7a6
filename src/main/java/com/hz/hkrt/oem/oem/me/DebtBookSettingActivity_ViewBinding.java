/*
 * Connects the settings activity's annotated fields to views in a layout and clears them again.
 * The one-argument constructor searches the window's decor view and hands off to the two-argument
 * form, which assigns each field by looking up its id and checking the view's type. The quoted
 * field name is the description used in the error when a view is missing or of the wrong type.
 * unbind sets every field to null so the activity stops holding the views.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class DebtBookSettingActivity_ViewBinding implements Unbinder {
  private DebtBookSettingActivity target;

  @UiThread
  public DebtBookSettingActivity_ViewBinding(DebtBookSettingActivity target) {
    // The decor view holds the whole window, so the content layout must already be set, or the
    // required lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebtBookSettingActivity_ViewBinding(DebtBookSettingActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.im1 = Utils.findRequiredViewAsType(source, R.id.im_1, "field 'im1'", ImageView.class);
    target.im2 = Utils.findRequiredViewAsType(source, R.id.im_2, "field 'im2'", ImageView.class);
    target.tv1Check = Utils.findRequiredViewAsType(source, R.id.tv_1_check, "field 'tv1Check'", ImageView.class);
    target.tv2Check = Utils.findRequiredViewAsType(source, R.id.tv_2_check, "field 'tv2Check'", ImageView.class);
    target.switchBtc = Utils.findRequiredViewAsType(source, R.id.switch_btc, "field 'switchBtc'", Switch.class);
    target.tvRemed1 = Utils.findRequiredViewAsType(source, R.id.tv_remed1, "field 'tvRemed1'", TextView.class);
    target.tvRemed2 = Utils.findRequiredViewAsType(source, R.id.tv_remed2, "field 'tvRemed2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtBookSettingActivity target = this.target;
    // The binding is cleared on the next line, so calling unbind a second time throws here instead
    // of clearing fields without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.im1 = null;
    target.im2 = null;
    target.tv1Check = null;
    target.tv2Check = null;
    target.switchBtc = null;
    target.tvRemed1 = null;
    target.tvRemed2 = null;
  }
}

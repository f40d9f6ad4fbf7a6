/*
 * Fills the nine @BindView fields of SettingActivity with the views found by id in a source view.
 * unbind sets them back to null so the activity no longer holds those views.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // When no source view is given, the lookup searches the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lSetZhgl = Utils.findRequiredViewAsType(source, R.id.l_set_zhgl, "field 'lSetZhgl'", LinearLayout.class);
    target.lSetZbsz = Utils.findRequiredViewAsType(source, R.id.l_set_zbsz, "field 'lSetZbsz'", LinearLayout.class);
    target.lSetMdmercherpwd = Utils.findRequiredViewAsType(source, R.id.l_set_mdmercherpwd, "field 'lSetMdmercherpwd'", LinearLayout.class);
    target.lSetChangeMercher = Utils.findRequiredViewAsType(source, R.id.l_set_change_mercher, "field 'lSetChangeMercher'", LinearLayout.class);
    target.lSetAbout = Utils.findRequiredViewAsType(source, R.id.l_set_about, "field 'lSetAbout'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.tvMname = Utils.findRequiredViewAsType(source, R.id.tv_mname, "field 'tvMname'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Copying target into a local first lets a repeated unbind fail before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a binding added to one list must also be
    // added to the other.
    target.tvTitle = null;
    target.lSetZhgl = null;
    target.lSetZbsz = null;
    target.lSetMdmercherpwd = null;
    target.lSetChangeMercher = null;
    target.lSetAbout = null;
    target.tvLogout = null;
    target.tvMname = null;
    target.tvAbout = null;
  }
}

/*
 * Binds the @BindView fields of TermianlInviteActivity to views in a view tree and releases them
 * again. The constructor looks up every id under the given root and assigns it to its field;
 * unbind nulls the fields and may run only once. Each lookup throws if the id is missing or the
 * view has a different type, naming the field from its description string.
 */
package com.hz.hkrt.oem.oem.news;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class TermianlInviteActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run.
   */
  private TermianlInviteActivity target;

  @UiThread
  public TermianlInviteActivity_ViewBinding(TermianlInviteActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermianlInviteActivity_ViewBinding(TermianlInviteActivity target, View source) {
    this.target = target;

    // All twelve ids must be present with matching view types, otherwise construction throws and
    // no later field is set.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
    target.con = Utils.findRequiredViewAsType(source, R.id.con, "field 'con'", ConstraintLayout.class);
    target.ivSksbImgBg = Utils.findRequiredViewAsType(source, R.id.iv_sksb_img_bg, "field 'ivSksbImgBg'", ImageView.class);
    target.ivSksbImgTop = Utils.findRequiredViewAsType(source, R.id.iv_sksb_img_top, "field 'ivSksbImgTop'", ImageView.class);
    target.ivSksbImgBottom = Utils.findRequiredViewAsType(source, R.id.iv_sksb_img_bottom, "field 'ivSksbImgBottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermianlInviteActivity target = this.target;
    // A second unbind throws here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding is marked used even if a later step
    // fails.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.tvTitle = null;
    target.tvSn = null;
    target.ivTitle = null;
    target.tvMore = null;
    target.ivMore = null;
    target.iv_code = null;
    target.toolbar = null;
    target.btSave = null;
    target.con = null;
    target.ivSksbImgBg = null;
    target.ivSksbImgTop = null;
    target.ivSksbImgBottom = null;
  }
}

/*
 * Connects MeFragment's @BindView fields to the inflated view. The constructor looks up each
 * annotated id in source and assigns the typed view to the fragment; unbind later nulls those same
 * fields. switchBtc, rYhhz and tvMenuFwjlName are not handled here, because the fragment finds
 * them itself.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.ivWen = Utils.findRequiredViewAsType(source, R.id.iv_wen, "field 'ivWen'", ImageView.class);
    target.tvUserShponame = Utils.findRequiredViewAsType(source, R.id.tv_user_shponame, "field 'tvUserShponame'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.rtvTags = Utils.findRequiredViewAsType(source, R.id.rtv_tags, "field 'rtvTags'", RoundTextView.class);
    target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_userInfo, "field 'clUserInfo'", ConstraintLayout.class);
    target.clShxx = Utils.findRequiredViewAsType(source, R.id.cl_shxx, "field 'clShxx'", ConstraintLayout.class);
    target.clYybb = Utils.findRequiredViewAsType(source, R.id.cl_yybb, "field 'clYybb'", ConstraintLayout.class);
    target.clYhfk = Utils.findRequiredViewAsType(source, R.id.cl_yhfk, "field 'clYhfk'", ConstraintLayout.class);
    target.clScsb = Utils.findRequiredViewAsType(source, R.id.cl_scsb, "field 'clScsb'", ConstraintLayout.class);
    target.clFwjl = Utils.findRequiredViewAsType(source, R.id.cl_fwjl, "field 'clFwjl'", ConstraintLayout.class);
    target.clSet = Utils.findRequiredViewAsType(source, R.id.cl_set, "field 'clSet'", ConstraintLayout.class);
    target.clGzh = Utils.findRequiredViewAsType(source, R.id.cl_gzh, "field 'clGzh'", ConstraintLayout.class);
    target.tvYhhzCntent = Utils.findRequiredViewAsType(source, R.id.tv_yhhz_content, "field 'tvYhhzCntent'", TextView.class);
    target.tvYhhzbutton = Utils.findRequiredViewAsType(source, R.id.tv_yhhd_button, "field 'tvYhhzbutton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind on the same instance throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy.
    target.imgAvatar = null;
    target.ivWen = null;
    target.tvUserShponame = null;
    target.tvUsername = null;
    target.rtvTags = null;
    target.clUserInfo = null;
    target.clShxx = null;
    target.clYybb = null;
    target.clYhfk = null;
    target.clScsb = null;
    target.clFwjl = null;
    target.clSet = null;
    target.clGzh = null;
    target.tvYhhzCntent = null;
    target.tvYhhzbutton = null;
  }
}

/*
 * Links each view field of WxBindAccountActivity to the view with the matching resource id, then
 * clears those links again. The constructor looks up every field once and casts it to its declared
 * type. unbind nulls the same fields and its own target reference, so a second unbind is rejected.
 */
package com.hz.hkrt.oem.oem.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.xw.repo.XEditText;

public class WxBindAccountActivity_ViewBinding implements Unbinder {
  private WxBindAccountActivity target;

  @UiThread
  public WxBindAccountActivity_ViewBinding(WxBindAccountActivity target) {
    // Searches from the window's decor view, so any view in the activity's content hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxBindAccountActivity_ViewBinding(WxBindAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different class; the
    // quoted field name appears in that error message.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // viewLine is declared as a plain View, so no cast type is passed.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.imBindhead = Utils.findRequiredViewAsType(source, R.id.im_bindhead, "field 'imBindhead'", ImageView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", XEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WxBindAccountActivity target = this.target;
    // Clearing target before the fields lets this method run only once; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.ivMore = null;
    target.toolbar = null;
    target.viewLine = null;
    target.tvHeadline = null;
    target.tvNickname = null;
    target.imBindhead = null;
    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvCode = null;
    target.btBindcomfirm = null;
    target.tvAgreement = null;
  }
}

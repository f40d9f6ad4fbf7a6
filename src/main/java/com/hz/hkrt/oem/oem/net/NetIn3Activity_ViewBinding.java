/*
 * ButterKnife binding that sets NetIn3Activity's three image views and next button from the layout
 * and clears them on unbind. A missing or mistyped view fails at bind time, and a second unbind
 * throws.
 */
package com.hz.hkrt.oem.oem.net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class NetIn3Activity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind so a repeated call is caught.
   */
  private NetIn3Activity target;

  @UiThread
  public NetIn3Activity_ViewBinding(NetIn3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetIn3Activity_ViewBinding(NetIn3Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not that type.
    target.imgBankCard = Utils.findRequiredViewAsType(source, R.id.img_bank_card, "field 'imgBankCard'", ImageView.class);
    target.imgIdCardP = Utils.findRequiredViewAsType(source, R.id.img_id_card_p, "field 'imgIdCardP'", ImageView.class);
    target.imgIdCardR = Utils.findRequiredViewAsType(source, R.id.img_id_card_r, "field 'imgIdCardR'", ImageView.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetIn3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBankCard = null;
    target.imgIdCardP = null;
    target.imgIdCardR = null;
    target.btNextStep = null;
  }
}

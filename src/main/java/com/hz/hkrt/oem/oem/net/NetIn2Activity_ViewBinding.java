/*
 * ButterKnife binding that fills NetIn2Activity's @BindView fields from the inflated layout and
 * clears them on unbind. The one-argument constructor uses the window's decor view as the root for
 * the lookups. unbind can run only once.
 */
package com.hz.hkrt.oem.oem.net;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class NetIn2Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; unbind sets it to null so that a second call can be detected.
   */
  private NetIn2Activity target;

  @UiThread
  public NetIn2Activity_ViewBinding(NetIn2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetIn2Activity_ViewBinding(NetIn2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
    target.tvOpenBank = Utils.findRequiredViewAsType(source, R.id.tv_open_bank, "field 'tvOpenBank'", TextView.class);
    target.tvOpenCity = Utils.findRequiredViewAsType(source, R.id.tv_open_city, "field 'tvOpenCity'", TextView.class);
    target.etBankBranch = Utils.findRequiredViewAsType(source, R.id.et_branch_bank, "field 'etBankBranch'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.tvCalWay = Utils.findRequiredViewAsType(source, R.id.tv_cal_way, "field 'tvCalWay'", TextView.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetIn2Activity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etBankCard = null;
    target.tvOpenBank = null;
    target.tvOpenCity = null;
    target.etBankBranch = null;
    target.etPhoneNum = null;
    target.tvCalWay = null;
    target.btNextStep = null;
  }
}

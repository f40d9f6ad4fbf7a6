/*
 * Looks up the four required text views of an IndexTradeFragment in a root view and stores them in
 * its fields. unbind nulls those fields and drops the target. A second unbind throws because the
 * target is already gone.
 */
package com.hz.hkrt.oem.oem;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class IndexTradeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private IndexTradeFragment target;

  @UiThread
  public IndexTradeFragment_ViewBinding(IndexTradeFragment target, View source) {
    this.target = target;

    // This throws when tv_amount is missing or is not a TextView, so the layout must supply all
    // four ids.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'tvAmountTitle'", TextView.class);
    target.tvTradeTimes = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'tvTradeTimes'", TextView.class);
    target.tvTradeTimesTitle = Utils.findRequiredViewAsType(source, R.id.tv_trade_time_title, "field 'tvTradeTimesTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexTradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so later calls fail at the guard above.
    this.target = null;

    target.tvAmount = null;
    target.tvAmountTitle = null;
    target.tvTradeTimes = null;
    target.tvTradeTimesTitle = null;
  }
}

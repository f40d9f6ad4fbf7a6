/*
 * Binds etSearch, tvSearch and mRv of TradeRecordSearchActivity to views in a view tree and clears
 * them on unbind. Each lookup throws, naming the field, when an id is missing or its view has
 * another type; unbind can run once.
 */
package com.hz.hkrt.oem.oem.trade;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class TradeRecordSearchActivity_ViewBinding implements Unbinder {
  private TradeRecordSearchActivity target;

  @UiThread
  public TradeRecordSearchActivity_ViewBinding(TradeRecordSearchActivity target) {
    // Uses the window's decor view, so any id in the content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeRecordSearchActivity_ViewBinding(TradeRecordSearchActivity target, View source) {
    this.target = target;

    // All three ids must exist with these view types.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_search, "field 'tvSearch'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeRecordSearchActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.mRv = null;
  }
}

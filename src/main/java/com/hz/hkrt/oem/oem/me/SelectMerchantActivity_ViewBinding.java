/*
 * Fills the five @BindView fields of SelectMerchantActivity by looking up each id in a source
 * view, and nulls them again on unbind. The toolbar field is not bound here; the activity finds it
 * itself in initViews.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class SelectMerchantActivity_ViewBinding implements Unbinder {
  private SelectMerchantActivity target;

  @UiThread
  public SelectMerchantActivity_ViewBinding(SelectMerchantActivity target) {
    // When no source view is given, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMerchantActivity_ViewBinding(SelectMerchantActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has a different
    // type; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerViewBoss = Utils.findRequiredViewAsType(source, R.id.recycler_view_boss, "field 'recyclerViewBoss'", RecyclerView.class);
    target.recyclerViewStaff = Utils.findRequiredViewAsType(source, R.id.recycler_view_staff, "field 'recyclerViewStaff'", RecyclerView.class);
    target.tvBoss = Utils.findRequiredViewAsType(source, R.id.tv_boss, "field 'tvBoss'", TextView.class);
    target.tvStaff = Utils.findRequiredViewAsType(source, R.id.tv_staff, "field 'tvStaff'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMerchantActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerViewBoss = null;
    target.recyclerViewStaff = null;
    target.tvBoss = null;
    target.tvStaff = null;
  }
}

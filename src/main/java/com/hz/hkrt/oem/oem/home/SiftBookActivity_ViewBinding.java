/*
 * Looks up the six views that SiftBookActivity declares with @BindView by resource id and assigns
 * them to its fields, then sets them back to null on unbind.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SiftBookActivity_ViewBinding implements Unbinder {

  private SiftBookActivity target;

  @UiThread
  public SiftBookActivity_ViewBinding(SiftBookActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiftBookActivity_ViewBinding(SiftBookActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // field description is used in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
    target.tvBisu = Utils.findRequiredViewAsType(source, R.id.tv_bisu, "field 'tvBisu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiftBookActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.mRv = null;
    target.mRefreshLayout = null;
    target.tvYuan = null;
    target.tvBisu = null;
  }
}

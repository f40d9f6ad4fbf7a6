/*
 * Fills the four view fields of WakeLockEverActivity by looking up their ids under a source view,
 * and sets them back to null in unbind.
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

public class WakeLockEverActivity_ViewBinding implements Unbinder {
  private WakeLockEverActivity target;

  @UiThread
  public WakeLockEverActivity_ViewBinding(WakeLockEverActivity target) {
    // Uses the window's decor view as the source, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WakeLockEverActivity_ViewBinding(WakeLockEverActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or has the wrong type; the field name string is used in the error
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeLockEverActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.mRv = null;
    target.mRefreshLayout = null;
  }
}

/*
 * Connects DebtBookActivity's toolbar, refresh layout and two image fields to their views by id.
 * unbind clears them again.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DebtBookActivity_ViewBinding implements Unbinder {
  private DebtBookActivity target;

  @UiThread
  public DebtBookActivity_ViewBinding(DebtBookActivity target) {
    // Searches the activity's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebtBookActivity_ViewBinding(DebtBookActivity target, View source) {
    this.target = target;

    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // Like every lookup here, this throws if the id is absent or the view is not an ImageView.
    target.NavigationViewFABtn = Utils.findRequiredViewAsType(source, R.id.NavigationView_FABtn, "field 'NavigationViewFABtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtBookActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMore = null;
    target.toolbar = null;
    target.mRefreshLayout = null;
    target.NavigationViewFABtn = null;
  }
}

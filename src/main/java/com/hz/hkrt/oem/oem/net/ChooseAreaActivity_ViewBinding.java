/*
 * Binds ChooseAreaActivity's list view and title text view by id, taking the title from
 * tv_toolbar_title, and unbind nulls both fields and the target. Each lookup throws if the view is
 * missing or of another type, and a second unbind throws because target is already null.
 */
package com.hz.hkrt.oem.oem.net;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class ChooseAreaActivity_ViewBinding implements Unbinder {
  private ChooseAreaActivity target;

  @UiThread
  public ChooseAreaActivity_ViewBinding(ChooseAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAreaActivity_ViewBinding(ChooseAreaActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;
  }
}

/*
 * Binds ReportFragment's web container, empty-report layout and its title to the views with the
 * matching ids in source, failing when one is missing or has the wrong type. unbind clears those
 * three fields.
 */
package com.hz.hkrt.oem.oem.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.l_empty_reports = Utils.findRequiredViewAsType(source, R.id.l_empty_reports, "field 'l_empty_reports'", LinearLayout.class);
    target.tv_gonetitle = Utils.findRequiredViewAsType(source, R.id.tv_gonetitle, "field 'tv_gonetitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.l_empty_reports = null;
    target.tv_gonetitle = null;
  }
}

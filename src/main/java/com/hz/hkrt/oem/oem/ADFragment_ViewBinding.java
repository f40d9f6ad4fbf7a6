/*
 * Links ADFragment's imgAd and tvTimer fields to the views img_ad and tv_time inside the given
 * root view, and unbind sets both fields to null again. findRequiredViewAsType fails if a view is
 * missing or has another type. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.hz.hkrt.oem.oem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class ADFragment_ViewBinding implements Unbinder {
  private ADFragment target;

  @UiThread
  public ADFragment_ViewBinding(ADFragment target, View source) {
    this.target = target;

    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAd = null;
    target.tvTimer = null;
  }
}

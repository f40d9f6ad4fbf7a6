/*
 * Butter Knife binding for AboutActivity: the constructor looks up six views by id under a root
 * view and assigns them to the activity's fields, and unbind nulls those fields and drops the
 * target reference.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class; the
    // quoted field name goes into that error message.
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.lSetUpdate = Utils.findRequiredViewAsType(source, R.id.l_set_update, "field 'lSetUpdate'", LinearLayout.class);
    target.tvJournal = Utils.findRequiredViewAsType(source, R.id.tv_journal, "field 'tvJournal'", TextView.class);
    target.lSetStar = Utils.findRequiredViewAsType(source, R.id.l_set_star, "field 'lSetStar'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Calling unbind a second time fails here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAbout = null;
    target.tvAppName = null;
    target.lSetUpdate = null;
    target.tvJournal = null;
    target.lSetStar = null;
    target.tvTitle = null;
  }
}

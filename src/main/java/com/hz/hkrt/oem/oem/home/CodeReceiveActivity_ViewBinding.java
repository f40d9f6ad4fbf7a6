/*
 * Connects CodeReceiveActivity's view fields to their views by id and releases them again. The
 * constructor looks up each view in the given root, or in the window's decor view by default.
 * unbind sets every field back to null.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.widget.keyboard.JokerCustomKeyBoradView;

public class CodeReceiveActivity_ViewBinding implements Unbinder {
  private CodeReceiveActivity target;

  @UiThread
  public CodeReceiveActivity_ViewBinding(CodeReceiveActivity target) {
    // Uses the whole window as the search root, so the views must already be in the content view
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeReceiveActivity_ViewBinding(CodeReceiveActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvReamount = Utils.findRequiredViewAsType(source, R.id.tv_reamount, "field 'tvReamount'", TextView.class);
    target.tvInputContent = Utils.findRequiredViewAsType(source, R.id.tvInputContent, "field 'tvInputContent'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.keyboard_temp = Utils.findRequiredViewAsType(source, R.id.keyboard_temp, "field 'keyboard_temp'", JokerCustomKeyBoradView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeReceiveActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the check above catch repeated calls.
    this.target = null;

    target.tvTitle = null;
    target.ivTitle = null;
    target.tvMore = null;
    target.ivMore = null;
    target.toolbar = null;
    target.tvReamount = null;
    target.tvInputContent = null;
    target.etInput = null;
    target.keyboard_temp = null;
  }
}

/*
 * Connects VoiceSettingActivity's view fields to views in its layout. The constructor looks up
 * each id and assigns the typed result to the matching field, and unbind clears both the fields
 * and the held target. Because the target is dropped on the first unbind, each binding can be
 * unbound only once.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class VoiceSettingActivity_ViewBinding implements Unbinder {
  private VoiceSettingActivity target;

  @UiThread
  public VoiceSettingActivity_ViewBinding(VoiceSettingActivity target) {
    // With no explicit root, views are searched under the activity window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceSettingActivity_ViewBinding(VoiceSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name is used in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_jiejue = Utils.findRequiredViewAsType(source, R.id.tv_jiejue, "field 'tv_jiejue'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.switchVoice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switchVoice'", Switch.class);
    target.ivSlSuccess = Utils.findRequiredViewAsType(source, R.id.iv_sl_success, "field 'ivSlSuccess'", ImageView.class);
    target.ivSlAmount = Utils.findRequiredViewAsType(source, R.id.iv_sl_amount, "field 'ivSlAmount'", ImageView.class);
    target.switchAvoid = Utils.findRequiredViewAsType(source, R.id.switch_avoid, "field 'switchAvoid'", Switch.class);
    target.l_4 = Utils.findRequiredViewAsType(source, R.id.l_4, "field 'l_4'", LinearLayout.class);
    target.l_jiejue = Utils.findRequiredViewAsType(source, R.id.l_jiejue, "field 'l_jiejue'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceSettingActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_jiejue = null;
    target.toolbar = null;
    target.switchVoice = null;
    target.ivSlSuccess = null;
    target.ivSlAmount = null;
    target.switchAvoid = null;
    target.l_4 = null;
    target.l_jiejue = null;
  }
}

/*
 * Connects each view field of VoiceCheckActivity to its view in a root view by resource id, and
 * casts it to the field's declared type. The one-argument constructor uses the activity window's
 * decor view as the root. unbind sets every field to null again and can run only once per binding.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;

public class VoiceCheckActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held only until unbind, which sets this reference to null.
   */
  private VoiceCheckActivity target;

  @UiThread
  public VoiceCheckActivity_ViewBinding(VoiceCheckActivity target) {
    // Binding against the decor view means every id is looked up in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceCheckActivity_ViewBinding(VoiceCheckActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error reported when a required view cannot be found
    // or cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOpenVoice = Utils.findRequiredViewAsType(source, R.id.tv_open_voice, "field 'tvOpenVoice'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // line is declared as a plain View, so it is looked up without a type cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.lTop = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'lTop'", LinearLayout.class);
    target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", RoundTextView.class);
    target.ivPermisson = Utils.findRequiredViewAsType(source, R.id.iv_permisson, "field 'ivPermisson'", ImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivJpush = Utils.findRequiredViewAsType(source, R.id.iv_jpush, "field 'ivJpush'", ImageView.class);
    target.clSet = Utils.findRequiredViewAsType(source, R.id.cl_set, "field 'clSet'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCheckActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null, so the activity no longer refers to these views after unbinding.
    target.tvTitle = null;
    target.ivTitle = null;
    target.tvMore = null;
    target.tvStatus = null;
    target.tvOpenVoice = null;
    target.ivMore = null;
    target.toolbar = null;
    target.line = null;
    target.ivStatus = null;
    target.lTop = null;
    target.btBindcomfirm = null;
    target.tvOpen = null;
    target.ivPermisson = null;
    target.ivVolume = null;
    target.ivCheck = null;
    target.ivJpush = null;
    target.clSet = null;
  }
}

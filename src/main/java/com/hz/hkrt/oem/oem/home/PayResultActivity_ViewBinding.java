/*
 * Butter Knife binding for PayResultActivity: the constructor looks up each bound id under the
 * given root view and assigns it to the matching activity field, and unbind clears those fields
 * again. The one-argument constructor uses the window's decor view as root, so it must run after
 * the content view is set. Utils.findRequiredViewAsType throws if a view is missing or has another
 * type, and names the field in the message.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
        this.target = target;

        target.ivResultTitle = Utils.findRequiredViewAsType(source, R.id.iv_result_title, "field 'ivResultTitle'", ImageView.class);
        target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tvResultTitle'", TextView.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
        target.tvReamount = Utils.findRequiredViewAsType(source, R.id.tv_reamount, "field 'tvReamount'", TextView.class);
        // line1 is bound as a plain View, so no type check applies to it.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.tvTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'tvTradeAmount'", TextView.class);
        target.lTradeAmount = Utils.findRequiredViewAsType(source, R.id.l_trade_amount, "field 'lTradeAmount'", LinearLayout.class);
        target.tvTradePreferential = Utils.findRequiredViewAsType(source, R.id.tv_trade_preferential, "field 'tvTradePreferential'", TextView.class);
        target.lTradePreferential = Utils.findRequiredViewAsType(source, R.id.l_trade_preferential, "field 'lTradePreferential'", LinearLayout.class);
        target.tvPaytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tvPaytype'", TextView.class);
        target.lPaytype = Utils.findRequiredViewAsType(source, R.id.l_paytype, "field 'lPaytype'", LinearLayout.class);
        target.btnAgain = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btnAgain'", Button.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayResultActivity target = this.target;
        // A second unbind fails, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is dropped before the fields are cleared, so the binding keeps no reference to
        // the activity afterwards.
        this.target = null;

        target.ivResultTitle = null;
        target.tvResultTitle = null;
        target.tvFailReason = null;
        target.tvReamount = null;
        target.line1 = null;
        target.tvTradeAmount = null;
        target.lTradeAmount = null;
        target.tvTradePreferential = null;
        target.lTradePreferential = null;
        target.tvPaytype = null;
        target.lPaytype = null;
        target.btnAgain = null;
        target.tvBack = null;
    }
}

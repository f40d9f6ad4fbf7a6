/*
 * Binds each annotated view field of NetInActivity to its view by id and clears those fields again
 * on unbind. One constructor looks the views up in the activity's decor view, the other under any
 * given root.
 */
package com.hz.hkrt.oem.oem.net;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class NetInActivity_ViewBinding implements Unbinder {
    private NetInActivity target;

    /**
     * Uses the window's decor view as the lookup root, so it must run after the content view is
     * set.
     */
    @UiThread
    public NetInActivity_ViewBinding(NetInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetInActivity_ViewBinding(NetInActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so
        // each id here must exist in the bound layout and match the field's type.
        target.etLegalName = Utils.findRequiredViewAsType(source, R.id.et_legal_name, "field 'etLegalName'", EditText.class);
        target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIdCardNum'", EditText.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
        target.etMerchName = Utils.findRequiredViewAsType(source, R.id.et_merchant_name, "field 'etMerchName'", EditText.class);
        target.tvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tvScope'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_details_address, "field 'etAddress'", EditText.class);
        target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
        target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    }

    /**
     * Clears target before the fields, so a repeated call hits the null check and throws instead
     * of clearing twice.
     */
    @CallSuper
    @Override
    public void unbind() {
        NetInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field bound above so the activity no longer holds the views.
        target.etLegalName = null;
        target.etIdCardNum = null;
        target.tvDate = null;
        target.etPhoneNum = null;
        target.etMerchName = null;
        target.tvScope = null;
        target.tvCity = null;
        target.etAddress = null;
        target.btNextStep = null;
        target.cb = null;
    }
}

/*
 * Binds the seven view fields of AccountManageActivity by id and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the search root, and each lookup fails
 * if the view is missing or of another type. unbind may run only once: it clears the stored target
 * first, then nulls every field.
 */
package com.hz.hkrt.oem.oem.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class AccountManageActivity_ViewBinding implements Unbinder {
    private AccountManageActivity target;

    @UiThread
    public AccountManageActivity_ViewBinding(AccountManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManageActivity_ViewBinding(AccountManageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // cannot be cast, naming the field in its message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_wx_nickname, "field 'tvNickname'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.lZhglPhone = Utils.findRequiredViewAsType(source, R.id.l_zhgl_phone, "field 'lZhglPhone'", LinearLayout.class);
        target.lZhglMdpwd = Utils.findRequiredViewAsType(source, R.id.l_zhgl_mdpwd, "field 'lZhglMdpwd'", LinearLayout.class);
        target.lZhglBindwx = Utils.findRequiredViewAsType(source, R.id.l_zhgl_bindwx, "field 'lZhglBindwx'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManageActivity target = this.target;
        // A second unbind call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views.
        target.tvTitle = null;
        target.tvPhoneNum = null;
        target.tvNickname = null;
        target.toolbar = null;
        target.lZhglPhone = null;
        target.lZhglMdpwd = null;
        target.lZhglBindwx = null;
    }
}

// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) BaseDialog: wraps an android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {

    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) BaseDialog: wraps an android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseDialog {

    protected Dialog dialog;

    // DialogV3 shows its dialogs on the main thread, whichever thread calls it
    protected static void onMain(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

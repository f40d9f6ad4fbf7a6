// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) TipDialog: icon + text, closes itself after the tip time.
package com.kongzue.dialog.v3;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class TipDialog extends WaitDialog {

    public enum TYPE {
        SUCCESS
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::doDismiss;

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        // The type is ignored for a fixed platform checkbox icon; the library picks its icon by
        // type.
        return show(activity, message, android.R.drawable.checkbox_on_background);
    }

    public static TipDialog show(AppCompatActivity activity, String message, int icon) {
        TipDialog tipDialog = new TipDialog();
        ImageView iv = new ImageView(activity);
        iv.setImageResource(icon);
        onMain(() -> tipDialog.showBox(activity, iv, message));
        return tipDialog.setTipTime(1500);
    }

    public TipDialog setTipTime(int time) {
        handler.removeCallbacks(autoDismiss);
        handler.postDelayed(autoDismiss, time);
        return this;
    }
}

// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) WaitDialog: one shared progress dialog.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {

    // WaitDialog 与 TipDialog 共用一个，后显示的替换前一个
    private static WaitDialog current;

    public static WaitDialog show(AppCompatActivity activity, String message) {
        WaitDialog waitDialog = new WaitDialog();
        onMain(() -> waitDialog.showBox(activity, new ProgressBar(activity), message));
        return waitDialog;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    protected void showBox(AppCompatActivity activity, View icon, String message) {
        dismiss();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(icon);
        TextView tv = new TextView(activity);
        tv.setText(message);
        box.addView(tv);
        dialog = new Dialog(activity);
        dialog.setContentView(box);
        dialog.show();
        current = this;
    }
}

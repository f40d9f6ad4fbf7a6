// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) CustomDialog: a Dialog showing the given layout.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    public static CustomDialog show(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        CustomDialog customDialog = new CustomDialog();
        onMain(() -> {
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            customDialog.dialog = new Dialog(activity);
            customDialog.dialog.setContentView(view);
            if (onBindView != null) {
                onBindView.onBind(customDialog, view);
            }
            customDialog.dialog.show();
        });
        return customDialog;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        onMain(() -> dialog.setCancelable(cancelable));
        return this;
    }
}

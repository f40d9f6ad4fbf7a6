// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) MessageDialog: an AlertDialog with up to three buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    private final AppCompatActivity activity;
    private String title;
    private String message;
    private String okButton;
    private String cancelButton;
    private String otherButton;
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;
    private OnDialogButtonClickListener onOtherButtonClickListener;
    private boolean cancelable = true;
    private int buttonOrientation = -1;

    private MessageDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static MessageDialog build(AppCompatActivity activity) {
        return new MessageDialog(activity);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okButton) {
        return show(activity, title, message, okButton, null, null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okButton, String cancelButton) {
        return show(activity, title, message, okButton, cancelButton, null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okButton, String cancelButton, String otherButton) {
        MessageDialog messageDialog = build(activity).setTitle(title).setMessage(message);
        messageDialog.okButton = okButton;
        messageDialog.cancelButton = cancelButton;
        messageDialog.otherButton = otherButton;
        // 先让调用方链式设置完按钮和监听，下一轮消息再显示
        new Handler(Looper.getMainLooper()).post(messageDialog::show);
        return messageDialog;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOkButton(String text, OnDialogButtonClickListener listener) {
        okButton = text;
        onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String text) {
        cancelButton = text;
        return this;
    }

    public MessageDialog setCancelButton(String text, OnDialogButtonClickListener listener) {
        cancelButton = text;
        onCancelButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        onCancelButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener listener) {
        onOtherButtonClickListener = listener;
        return this;
    }

    public MessageDialog setButtonOrientation(int orientation) {
        buttonOrientation = orientation;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog show() {
        onMain(this::create);
        return this;
    }

    private void create() {
        // A platform AlertDialog is built whatever DialogSettings.style says, so STYLE_IOS does
        // not give the library's iOS-look box.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (okButton != null) builder.setPositiveButton(okButton, null);
        if (cancelButton != null) builder.setNegativeButton(cancelButton, null);
        if (otherButton != null) builder.setNeutralButton(otherButton, null);
        AlertDialog alertDialog = builder.create();
        dialog = alertDialog;
        alertDialog.show();
        bind(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE), onOkButtonClickListener);
        bind(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE), onCancelButtonClickListener);
        bind(alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL), onOtherButtonClickListener);
        Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (buttonOrientation != -1 && ok != null && ok.getParent() instanceof LinearLayout) {
            ((LinearLayout) ok.getParent()).setOrientation(buttonOrientation);
        }
    }

    // 监听返回 true 时不关闭对话框
    private void bind(Button button, OnDialogButtonClickListener listener) {
        if (button != null) {
            button.setOnClickListener(v -> {
                if (listener == null || !listener.onClick(this, v)) {
                    dialog.dismiss();
                }
            });
        }
    }
}

/*
 * Shows a full-width banner at the top of the screen and closes it after a delay. The static
 * show() builds the instance, shows its Dialog at once and posts a delayed dismiss to the main
 * looper. The returned object can still be restyled with setBackgroundColor, because that edits
 * the view already inflated into the shown dialog.
 */
package com.hz.hkrt.oem.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.hkrt.oem.R;
import com.kongzue.dialog.util.DialogSettings;

/**
 * 顶部通知横幅: 图标 + 文字, 显示一段时间后自动消失.
 */
public class NotificationDialog {

    /**
     * Chooses the auto-dismiss delay in show(): LONG waits 3500 ms, and SHORT or null waits 2000
     * ms.
     */
    public enum DURATION_TIME {
        SHORT, LONG
    }

    private Dialog dialog;
    private View view;

    private NotificationDialog(Context context, String message) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
        ((TextView) view.findViewById(R.id.tv_notification_msg)).setText(message);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing FLAG_DIM_BEHIND and using a transparent window background keeps the screen
        // behind the banner undimmed, so only the inflated layout is visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * style 只有 STYLE_IOS 一种用法, 不影响外观.
     */
    public static NotificationDialog show(Context context, String message, DialogSettings.STYLE style, DURATION_TIME durationTime) {
        NotificationDialog notificationDialog = new NotificationDialog(context, message);
        notificationDialog.dialog.show();
        // The delayed dismiss is posted to the main looper, so it runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // 页面已关闭时窗口已被移除, 不再 dismiss
            if (notificationDialog.view.isAttachedToWindow()) {
                notificationDialog.dialog.dismiss();
            }
        }, durationTime == DURATION_TIME.LONG ? 3500 : 2000);
        return notificationDialog;
    }

    /**
     * Despite its name, this sets the icon image from iconRes and the banner background, then
     * returns this for chaining.
     */
    public NotificationDialog setBackgroundColor(int iconRes, Drawable background) {
        ((ImageView) view.findViewById(R.id.iv_notification_icon)).setImageResource(iconRes);
        view.setBackground(background);
        return this;
    }
}

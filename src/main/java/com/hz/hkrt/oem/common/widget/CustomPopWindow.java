/*
 * PopupWindowBuilder builds a PopupWindow from a content view and an explicit size, then wraps it
 * so callers can only show it below an anchor or dismiss it. The window gets a transparent
 * background and is both focusable and outside-touchable. As a result, a tap outside or the back
 * key closes it and fires the dismiss listener.
 */
package com.hz.hkrt.oem.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow 的简单封装, 由 PopupWindowBuilder 创建; 点击外部消失.
 */
public class CustomPopWindow {

    private PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private Context context;
        private View contentView;
        /**
         * Passed straight to setWidth and setHeight, so LayoutParams constants such as
         * WRAP_CONTENT can be used as well as pixel sizes.
         */
        private int width;
        private int height;
        private PopupWindow.OnDismissListener onDismissListener;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Each call builds a new PopupWindow from the current settings.
         */
        public CustomPopWindow create() {
            PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // A non-null background is what allows outside touches to dismiss the window on older
            // Android versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // When no listener was set, this is null and nothing runs on dismiss.
            popupWindow.setOnDismissListener(onDismissListener);
            return new CustomPopWindow(popupWindow);
        }
    }
}

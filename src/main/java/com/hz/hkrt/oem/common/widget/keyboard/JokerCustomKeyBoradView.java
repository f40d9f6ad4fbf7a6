/*
 * KeyboardView subclass with no behaviour of its own; it adds only the constructor that layout
 * inflation needs.
 */
package com.hz.hkrt.oem.common.widget.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 收款金额键盘, 按键由 JokerKeyBoradHelper 设置和处理.
 */
public class JokerCustomKeyBoradView extends KeyboardView {

    public JokerCustomKeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

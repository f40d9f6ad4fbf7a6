/*
 * Turns key presses on the amount keypad into edits of a bound EditText. The constructor loads the
 * keyboard_num layout into the view and installs the listener. setEditText and setCallBack must
 * both be called before the first key press, because onKey uses the text field and the callback
 * directly. Each press reads the current text, edits it as a string and writes it back, then
 * reports it; operatorIndex and calculate find and evaluate the one pending operator.
 */
package com.hz.hkrt.oem.common.widget.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.hz.hkrt.oem.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额键盘: 把按键写进 EditText, 内容是金额算式 (如 "12+3.5"), 同一时刻最多一个运算符;
 * 再输入运算符时先算出前面的结果. 确认键 (-4): 回调 keyCall 后回调 doneCallback.
 * 按键 code 为字符本身 ('0'-'9' '.' '+' '-'), 删除 -5, 确认 -4.
 */
public class JokerKeyBoradHelper {

    private JokerCustomKeyBoradView keyboardView;
    private Keyboard keyboard;
    private EditText editText;
    private KeyboardCallBack callBack;

    public interface KeyboardCallBack {
        void keyCall(int code, String content);

        void doneCallback();

        void dateCallback(Keyboard.Key key);
    }

    public JokerKeyBoradHelper(Context context, JokerCustomKeyBoradView keyboardView) {
        this.keyboardView = keyboardView;
        keyboard = new Keyboard(context, R.xml.keyboard_num);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setCallBack(KeyboardCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Scans the keys and matches only each key's primary code. It returns null when no key has
     * that code; for example, getKey(-4) returns the confirm key.
     */
    public Keyboard.Key getKey(int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /**
     * operands[0] 加上 (isAdd) 或减去其余各数, 两位小数, 如 12 + 3.5 -> "15.50".
     */
    public String toCalculate(String[] operands, boolean isAdd) {
        BigDecimal result = new BigDecimal(operands[0]);
        for (int i = 1; i < operands.length; i++) {
            result = isAdd ? result.add(new BigDecimal(operands[i])) : result.subtract(new BigDecimal(operands[i]));
        }
        // Rounds HALF_UP to two places: 10 - 3.456 gives 6.544, shown as "6.54", and 0.005 gives
        // "0.01".
        return result.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // 运算符位置 (开头的负号不算), 没有时为 -1
    private int operatorIndex(String content) {
        // Takes the later of the last '+' and last '-'. Index 0 is a leading minus sign, so "-5"
        // gives -1 while "-5-3" gives 2.
        int index = Math.max(content.lastIndexOf('+'), content.lastIndexOf('-'));
        return index > 0 ? index : -1;
    }

    private String calculate(String content) {
        int index = operatorIndex(content);
        // With no operator, or an operator as the last character ("12+"), the text is returned
        // unchanged. Otherwise "12+3.5" becomes "15.50" and "-5-3" becomes "-8.00".
        if (index < 0 || index == content.length() - 1) {
            return content;
        }
        return toCalculate(new String[]{content.substring(0, index), content.substring(index + 1)}, content.charAt(index) == '+');
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // index is computed once from the text before any edit, and both the operator and
            // digit branches reuse it.
            String content = editText.getText().toString();
            int index = operatorIndex(content);
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                // 金额取自页面上算好的结果
                callBack.keyCall(primaryCode, content);
                keyboardView.invalidateAllKeys();
                callBack.doneCallback();
                return;
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Delete on empty text changes nothing but still writes back "" and reports it to
                // the callback.
                if (content.length() > 0) {
                    content = content.substring(0, content.length() - 1);
                }
            } else if (primaryCode == '+' || primaryCode == '-') {
                // An operator needs a number before it, and a lone "-" is ignored as well. Because
                // empty text is rejected, the minus key cannot start a negative number.
                if (content.isEmpty() || content.equals("-")) {
                    return;
                }
                // A trailing operator is replaced rather than stacked: "12+" followed by '-'
                // becomes "12-".
                if (index == content.length() - 1) {
                    content = content.substring(0, index);
                }
                // A complete expression is evaluated before the new operator is appended: "12+3.5"
                // followed by '+' gives "15.50+".
                content = calculate(content) + (char) primaryCode;
            } else {
                // 当前这个数 (不含负号): 小数点只能一个, 最多两位小数
                String number = content.substring(index + 1).replace("-", "");
                if (primaryCode == '.') {
                    if (number.contains(".")) {
                        return;
                    }
                    // A point typed before any digit gets a leading zero: "12+" followed by '.'
                    // gives "12+0.".
                    content += number.isEmpty() ? "0." : ".";
                } else {
                    // Refuses a third decimal place. For "3.45", length 4 minus the point's index
                    // 1 is 3, so the digit is refused; for "3.4" the result is 2, so one more
                    // digit is accepted.
                    if (number.contains(".") && number.length() - number.indexOf('.') > 2) {
                        return;
                    }
                    content += (char) primaryCode;
                }
            }
            editText.setText(content);
            callBack.keyCall(primaryCode, content);
            // Keys refused above return early, so they skip the write-back, the callback and this
            // redraw.
            keyboardView.invalidateAllKeys();
        }

        // The remaining listener hooks do nothing; only onKey changes the text.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}

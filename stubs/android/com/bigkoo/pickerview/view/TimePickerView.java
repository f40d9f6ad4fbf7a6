// Stand-in for Android-PickerView 4.x TimePickerView: one NumberPicker wheel per enabled field, in a Dialog or over the decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};

    private final TimePickerBuilder builder;
    private final FrameLayout root;
    private final ViewGroup contentContainer;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] values = new int[6];
    private final Calendar start, end;
    private ViewGroup decorView;
    private Dialog dialog;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        start = builder.startDate != null ? builder.startDate : new GregorianCalendar(1900, 0, 1, 0, 0, 0);
        end = builder.endDate != null ? builder.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = field(date, i);
        }

        root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (builder.outSideCancelable) {
                dismiss();
            }
        });
        if (builder.layoutRes != 0) {
            contentContainer = (ViewGroup) LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            for (int i = 0; i < 6; i++) {
                wheels[i] = contentContainer.findViewById(context.getResources().getIdentifier(IDS[i], "id", context.getPackageName()));
            }
        } else {
            contentContainer = defaultLayout(context);
        }
        contentContainer.setClickable(true);
        root.addView(contentContainer, new FrameLayout.LayoutParams(-1, -2, builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM));

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize, context.getResources().getDisplayMetrics());
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            final int index = i;
            final String label = builder.labels[i];
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setTextSize(textSize);
            // Every row carries its label here, while the library by default shows the label only
            // once, beside the centered item.
            wheels[i].setFormatter(value -> value + label);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                values[index] = newVal;
                updateWheels();
                if (builder.changeListener != null) {
                    builder.changeListener.onTimeSelectChanged(getDate());
                }
            });
        }
        updateWheels();
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentContainer);
        }

        if (builder.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            root.setBackgroundColor(builder.outSideColor);
            decorView = builder.decorView != null ? builder.decorView
                    : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            root.setFocusableInTouchMode(true);
            root.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyBackCancelable && isShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            });
        }
    }

    // 默认布局: 标题栏(取消/标题/确定) + 滚轮
    private ViewGroup defaultLayout(Context context) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(builder.cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(builder.submitColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            if (builder.selectListener != null) {
                builder.selectListener.onTimeSelect(getDate(), v);
            }
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        titleBar.addView(submit);
        content.addView(titleBar, -1, -2);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            wheels[i] = new WheelView(context, null);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        content.addView(wheelRow, -1, -2);
        return content;
    }

    private static int field(Calendar c, int i) {
        return c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    // 按范围和当前年月重设每个滚轮的上下限
    private void updateWheels() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = i == 1 || i == 2 ? 1 : 0;
            int hi;
            if (i == 0) {
                hi = 9999;
            } else if (i == 1) {
                hi = 12;
            } else if (i == 2) {
                hi = new GregorianCalendar(values[0], values[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                hi = i == 3 ? 23 : 59;
            }
            int s = field(start, i), e = field(end, i);
            if (atStart) {
                lo = Math.max(lo, s);
            }
            if (atEnd) {
                hi = Math.min(hi, e);
            }
            values[i] = Math.max(lo, Math.min(hi, values[i]));
            atStart &= values[i] == s;
            atEnd &= values[i] == e;
            if (wheels[i] != null) {
                wheels[i].setMinValue(0);
                // A platform NumberPicker wraps from its last value to its first once the range is
                // longer than the visible rows, whereas the library's wheels do not loop unless
                // cyclic is turned on.
                wheels[i].setMaxValue(hi);
                wheels[i].setMinValue(lo);
                wheels[i].setValue(values[i]);
            }
        }
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return c.getTime();
    }

    public void show() {
        if (dialog != null) {
            dialog.setCancelable(keyBackCancelable);
            dialog.show();
        } else if (root.getParent() == null) {
            // The overlay appears and disappears at once here, with no slide-in from the bottom as
            // the library animates it.
            decorView.addView(root, new ViewGroup.LayoutParams(-1, -1));
            root.requestFocus();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : root.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}

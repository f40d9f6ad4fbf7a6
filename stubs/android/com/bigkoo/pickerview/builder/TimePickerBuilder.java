// Stand-in for Android-PickerView 4.x TimePickerBuilder: collects the options for TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener selectListener;
    public OnTimeSelectChangeListener changeListener;
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Empty defaults put no unit after the numbers, and a null passed to setLabel shows as the
     * text null. The library instead falls back to its own year, month, day, hour, minute and
     * second strings for labels left unset.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public String titleText = "";
    public boolean outSideCancelable = true;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public boolean isDialog;
    public Calendar startDate, endDate, date;
    public int layoutRes;
    public CustomListener customListener;
    public int contentTextSize = 18;
    public ViewGroup decorView;
    public int outSideColor = 0x60000000;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    // 平台 NumberPicker 自带分隔线, 颜色不可设
    public TimePickerBuilder setDividerColor(int color) {
        // The color is dropped here, while the library's builder passes it on as the color of the
        // wheel dividers.
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setOutSideColor(int color) {
        this.outSideColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}

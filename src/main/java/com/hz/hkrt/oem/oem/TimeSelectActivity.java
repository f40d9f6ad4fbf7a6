/*
 * Screen for editing a start and end date pair. The two dates and which one is being edited arrive
 * as extras built by toChooseDate and show as two radio buttons. Checking a button opens a
 * year-month-day wheel picker inside flContent, and each scroll writes the date straight into that
 * button's text. The Done button returns both texts with RESULT_OK. initViews depends on initData
 * having already filled the date strings and currentChoice.
 */
package com.hz.hkrt.oem.oem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectActivity extends BaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_start_date)
    RadioButton rbStartDate;
    @BindView(R.id.rb_end_date)
    RadioButton rbEndDate;

    /**
     * Expected in yyyy-MM-dd form, because setChooseDate reads the year, month and day by
     * character position.
     */
    private String strStartDate;
    private String strEndDate;

    /**
     * 0 means the start date is being edited and 1 the end date; the initial value comes from the
     * "current" extra, which defaults to 0.
     */
    private int currentChoice;
    /**
     * At most one picker is kept; setChooseDate drops the old one before building the next.
     */
    private TimePickerView pvTime;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        //初始化参数
        currentChoice = getIntent().getIntExtra("current", 0);
        strStartDate = getIntent().getStringExtra("start_date");
        strEndDate = getIntent().getStringExtra("end_date");
    }

    @Override
    protected void initViews() {
        //设置开始时间和结束时间
        rbStartDate.setText(strStartDate);
        rbEndDate.setText(strEndDate);
        //设置点击
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_start_date) {
                    currentChoice = 0;
                    setChooseDate(rbStartDate);
                } else if (checkedId == R.id.rb_end_date) {
                    currentChoice = 1;
                    setChooseDate(rbEndDate);
                }

            }
        });
        //设置默认指示器的位置
        if (currentChoice == 0) {
            rbStartDate.setChecked(true);
        } else {
            rbEndDate.setChecked(true);
        }
        //完成按钮
        ClickUtils.applySingleDebouncing(findViewById(R.id.tv_toolbar_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("start_date", rbStartDate.getText().toString().trim());
                intent.putExtra("end_date", rbEndDate.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_time;
    }

    /**
     * Dismisses and forgets any picker already shown so two pickers never stack in flContent. It
     * then parses the button text: characters 0 to 3 are the year, 5 and 6 the month, and 8 onward
     * the day. The month is reduced by one because Calendar months start at 0, so month text 07
     * becomes 6.
     */
    private void setChooseDate(RadioButton bt) {
        if (pvTime != null) {
            if (pvTime.isShowing()) {
                pvTime.dismiss();
            }
            pvTime = null;
        }
        String strTime = bt.getText().toString().trim();
        Calendar selectedDate = Calendar.getInstance();
        // 日期格式为 yyyy-MM-dd
        selectedDate.set(Integer.valueOf(strTime.substring(0, 4)),
                Integer.valueOf(strTime.substring(5, 7)) - 1,
                Integer.valueOf(strTime.substring(8)));
        // With no select listener, the change listener applies each scroll immediately. Only the
        // year, month and day wheels are shown, the picker is drawn inside flContent, and outside
        // taps do not close it.
        pvTime = new TimePickerBuilder(this, null)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        String strDate = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                        // currentChoice, set by the radio listener before the picker opens,
                        // decides which button receives the new text.
                        if (currentChoice == 0) {
                            //更新UI
                            rbStartDate.setText(strDate);
                        } else {
                            //更新UI
                            rbEndDate.setText(strDate);
                        }
                    }
                })
                .setLayoutRes(R.layout.layout_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(Color.GRAY)
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setDecorView(flContent)
                .setOutSideColor(0)
                .setOutSideCancelable(false)
                .build();
        // Back cannot close the picker either, so it stays until the other date is chosen or the
        // screen finishes.
        pvTime.setKeyBackCancelable(false);
        pvTime.show();

    }

    /**
     * 去挑选时间
     */
    public static Intent toChooseDate(Context context, String strStartDate, String strEndDate, int index) {
        // The extra keys must match the ones initData reads; index 0 opens on the start date and
        // any other value on the end date.
        Intent intent = new Intent(context, TimeSelectActivity.class);
        intent.putExtra("start_date", strStartDate);
        intent.putExtra("end_date", strEndDate);
        intent.putExtra("current", index);
        return intent;
    }

}

/*
 * Builds and shows the app-update prompt. The constructor stores the version, the description
 * lines and the forced flag, and reads the default display. builder() then inflates the layout and
 * adds a title plus one numbered row per description line. setCancelable,
 * setCanceledOnTouchOutside, show and dismiss all act on the Dialog that builder() creates, so
 * builder() must run first. Button taps reach onClick, which reports to the listener stored by
 * setPositiveButton, so that listener is expected to be set before either button is tapped.
 */
package com.hz.hkrt.oem.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.hz.hkrt.oem.R;

import java.util.List;

/**
 * 更新版本弹窗
 */
public class UpdateDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView btnConfirm, btnCancel;
    private Display display;
    private LinearLayout lLayout_bg;
    private View vline2;
    /**
     * When true, builder hides the cancel button and its divider, leaving confirm as the only
     * button.
     */
    private boolean forced;
    private LinearLayout l_alltv;
    /**
     * Each entry becomes one numbered row; an empty list leaves only the title and the bottom
     * spacer.
     */
    private List<String> descriptionLines;
    private String updateVersion;


    private OnConfirmBtnClickListener onConfirmBtnClickListener;

    /**
     * onClick is sent for the confirm button and onDelete for the cancel button.
     */
    public interface OnConfirmBtnClickListener {
        void onClick();

        void onDelete();
    }

    public UpdateDialog(Context context, String updateVersion, List<String> descriptionLines, boolean forced) {
        this.forced = forced;
        this.context = context;
        this.descriptionLines = descriptionLines;
        this.updateVersion = updateVersion;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder can size the background from the screen width.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Call once, before the other methods, and chain with the returned this. The background is
     * made 85% of the display width, so a 1080 px wide screen gives 918 px.
     */
    public UpdateDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_update_dialog, null);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        btnConfirm = view.findViewById(R.id.btn_confirm);

        btnCancel = view.findViewById(R.id.btn_cancel);
        vline2 = view.findViewById(R.id.line2);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The forced flag must already be set by the constructor here, because visibility is fixed
        // once at build time.
        btnCancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        vline2.setVisibility(forced ? View.GONE : View.VISIBLE);

        l_alltv = view.findViewById(R.id.l_alltv);

        TextView tV_title = new TextView(context);

        // For an updateVersion of "2.1.0" the title reads "V 2.1.0更新内容".
        tV_title.setText("V " + updateVersion + "更新内容");
        tV_title.setTextSize(18);
        tV_title.setTextColor(context.getResources().getColor(R.color.color_black_1A));
        l_alltv.addView(tV_title);
        for (int i = 0; i < descriptionLines.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            // The first row sits 16dp below the title; each later row gets only 6dp above it.
            if (i == 0) {
                LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutparams.setMargins(0, SizeUtils.dp2px(16), 0, 0);
                linearLayout.setLayoutParams(linearLayoutparams);
            } else {
                LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutparams.setMargins(0, SizeUtils.dp2px(6), 0, 0);
                linearLayout.setLayoutParams(linearLayoutparams);
            }
            TextView tV_number = new TextView(context);
            tV_number.setTextSize(13);
            tV_number.setTextColor(context.getResources().getColor(R.color.color_56));
            // Numbering is 1-based: index 0 shows "1." and index 2 shows "3.".
            tV_number.setText((i + 1) + ".");
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams linearLayoutparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10dp left margin separates each description from its number.
            linearLayoutparams2.setMargins(SizeUtils.dp2px(10), 0, 0, 0);
            textView.setLayoutParams(linearLayoutparams2);
            textView.setTextSize(13);
            textView.setTextColor(context.getResources().getColor(R.color.color_56));
            textView.setText(descriptionLines.get(i));
            linearLayout.addView(tV_number);
            linearLayout.addView(textView);
            l_alltv.addView(linearLayout);
        }

        // A 50dp empty view at the end of l_alltv leaves space below the last row.
        View viewFill = new View(context);
        LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50));
        viewFill.setLayoutParams(linearLayoutparams);
        l_alltv.addView(viewFill);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }
    /**
     * 设置是否可取消
     */
    public UpdateDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
    /**
     * 设置点击非布局区域是否可取消
     */
    public UpdateDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Shows the Dialog made by builder, after the setLayout step.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void setLayout() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Disabled before dismissing so that a second tap on confirm cannot fire the
                // listener again.
                btnConfirm.setEnabled(false);
                dismiss();
                // On confirm, the dialog is already closed when the listener runs.
                onConfirmBtnClickListener.onClick();
                break;
            case R.id.btn_cancel:
                // On cancel the order is reversed: onDelete runs first, then the dialog closes.
                onConfirmBtnClickListener.onDelete();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the single listener that onClick notifies for both buttons.
     */
    public void setPositiveButton(CharSequence text,
                                  OnConfirmBtnClickListener listener) {
        onConfirmBtnClickListener = listener;
    }

}

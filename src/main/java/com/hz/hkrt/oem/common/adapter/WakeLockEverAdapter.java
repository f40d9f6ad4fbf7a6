/*
 * Binds each transaction row from a paged range query into one list item. The item shows the time
 * of day, a user or terminal label, an optional remark, a signed amount with any discount, a
 * pay-type icon, and a highlight for trades that ended within the last minute. The two display
 * toggles are read from CustomSP on every bind. The held activity is used only to resolve colors.
 */
package com.hz.hkrt.oem.common.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.utils.TypefaceUtil;
import com.hz.hkrt.oem.oem.bean.QueryRangeBean;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.hz.hkrt.oem.oem.utils.FormatterUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WakeLockEverAdapter extends BaseQuickAdapter<QueryRangeBean.PageVoBean.RowsBean, BaseViewHolder> {

    private AppCompatActivity activity;

    /**
     * The activity must outlive the adapter, because each bind reads colors through it.
     */
    public WakeLockEverAdapter(int layoutResId, AppCompatActivity activity) {
        super(layoutResId);
        this.activity = activity;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable QueryRangeBean.PageVoBean.RowsBean rowsBean) {
        // Keeps everything from index 11 on, so a value such as "2024-01-05 14:03:22" shows as
        // "14:03:22"; a string shorter than 11 characters throws.
        holder.setText(R.id.tv_xiang_time,rowsBean.getTradeEndTime().substring(11,rowsBean.getTradeEndTime().length()));
        if (CustomSP.getisDebtNamed()){
            holder.setText(R.id.tv_xiang_phone,rowsBean.getUserId());
        }else{
            // A terminal type of "APP" shows "APP". Otherwise the terminal name is shown, or, when
            // it is empty, the model plus the last four characters of the SN, so SN "AB12345678"
            // gives "<model> 5678".
            holder.setText(R.id.tv_xiang_phone,rowsBean.getTerminalType().equals("APP")?"APP":
                    (StringUtils.isEmpty(rowsBean.getTerminalName())?
                            rowsBean.getTerminalMdoel()+" "+rowsBean.getSn().substring(rowsBean.getSn().length()-4):
                           rowsBean.getTerminalName()));
        }
        // Remark text is set on every bind, even when empty, so a recycled holder never keeps
        // another row's remark.
        holder.setVisible(R.id.tv_remed1, CustomSP.getisDebtRemed());
        if (!StringUtils.isEmpty(rowsBean.getRemark())) {
            holder.setText(R.id.tv_remed1, rowsBean.getRemark());
        } else {
            holder.setText(R.id.tv_remed1, "");
        }

        // Only amounts above zero get a "+", so zero is shown unsigned.
        holder.setText(R.id.tv_tradea,(rowsBean.getTradeAmount()>0?"+":"")+ FormatterUtil.formatCurrencyNoSignTwoDecimal(rowsBean.getTradeAmount()));
        // A discount line appears only when the discount is nonzero, whether positive or negative.
        holder.setText(R.id.tv_realamount, (rowsBean.getDiscountAmount()>0||rowsBean.getDiscountAmount()<0?"优惠: "+
                FormatterUtil.formatCurrencyNoSignTwoDecimal(rowsBean.getDiscountAmount()):""));
        TypefaceUtil.getInstance().setDINProBold(holder.findView(R.id.tv_tradea));
        if (rowsBean.getTradeAmount() < 0) {
            holder.setTextColor(R.id.tv_tradea, activity.getResources().getColor(R.color.red));
        } else {
            holder.setTextColor(R.id.tv_tradea, activity.getResources().getColor(R.color.color_black_1A));
        }
        //设置支付图标
        if (rowsBean.getPayType().equals("ALI")) {
            holder.setImageResource(R.id.iv_wx, R.mipmap.home_income_alipay);
        } else if (rowsBean.getPayType().equals("UNIONQR")) {
            holder.setImageResource(R.id.iv_wx, R.mipmap.home_income_cloud);
        } else if (rowsBean.getPayType().equals("WX")) {
            holder.setImageResource(R.id.iv_wx, R.mipmap.home_income_wechat);
        } else if (rowsBean.getPayType().equals("BANK")) {
            holder.setImageResource(R.id.iv_wx, R.mipmap.home_income_bank);
        } else {
            // Unknown pay types clear the icon, so a recycled view does not keep the previous
            // row's image.
            holder.setImageDrawable(R.id.iv_wx, null);
        }
        // 1000 * 60 is 60,000 ms. A trade that ended 30 seconds ago gets the red marker and
        // background, while one from 2 minutes ago gets white.
        if (System.currentTimeMillis() - TimeUtils.string2Millis(rowsBean.getTradeEndTime()) < 1000 * 60) {
            holder.setVisible(R.id.v_red, true);
            holder.setBackgroundColor(R.id.rv_subitem_content, activity.getResources().getColor(R.color.jupush_red));


        } else {
            holder.setVisible(R.id.v_red, false);
            holder.setBackgroundColor(R.id.rv_subitem_content, activity.getResources().getColor(R.color.white));
        }
    }


}

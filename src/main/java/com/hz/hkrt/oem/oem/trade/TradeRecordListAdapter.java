/*
 * Fills a trade record row: order id and time, with empty text for null or empty values, and a
 * signed amount.
 */
package com.hz.hkrt.oem.oem.trade;

import android.text.TextUtils;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.utils.NumberFormatUtils;
import com.hz.hkrt.oem.oem.bean.TradeRecordBean;

public class TradeRecordListAdapter extends BaseQuickAdapter<TradeRecordBean, BaseViewHolder> {

    public TradeRecordListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeRecordBean item) {
        helper.setText(R.id.tv_order_num, TextUtils.isEmpty(item.getId()) ? "" : item.getId())
                .setText(R.id.tv_trade_time, TextUtils.isEmpty(item.getCreatTime()) ? "" : item.getCreatTime());

        // tradeAmount must be a numeric string, or parseDouble throws. Example: "-1234" gives "-"
        // followed by the formatted 1234 divided by 100 to 2 places; zero and positive values get
        // "+".
        SpanUtils.with(helper.getView(R.id.tv_trade_amount))
                .append(Double.parseDouble(item.getTradeAmount()) < 0 ? "-" : "+")
                .append(NumberFormatUtils.getDivFormat(Math.abs(Double.parseDouble(item.getTradeAmount())), 100, 2))
                .create();
    }
}

/*
 * Shows receipts and transaction count for one period, chosen by an int argument: TODAY 0,
 * YESTERDAY 1 or MONTH 2. newInstance puts the period into the arguments bundle, and initView
 * reads it into type and sets the two title labels. Each time the fragment resumes, it posts a
 * user-info request first. Only when that succeeds does it post the summary request with type and
 * render the response. A failure in either request leaves the views unchanged.
 */
package com.hz.hkrt.oem.oem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.utils.NumberFormatUtils;
import com.hz.hkrt.oem.oem.bean.IndexTradeBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class IndexTradeFragment extends BaseLazyLoadingFragment {
    public static final int MONTH = 2;
    public static final int YESTERDAY = 1;
    public static final int TODAY = 0;
    /**
     * Period code read in initView. getData also sends it as the "type" request parameter, so
     * initView must have run before the first resume.
     */
    private int type;

    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_amount_title)
    TextView tvAmountTitle;
    @BindView(R.id.tv_trade_time)
    TextView tvTradeTimes;
    @BindView(R.id.tv_trade_time_title)
    TextView tvTradeTimesTitle;

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_trade;
    }

    @Override
    protected void initView(View rootView) {
        // Falls back to TODAY when the bundle has no "type" key.
        type = getArguments().getInt("type", TODAY);
        // The titles stay empty for any type outside 0 to 2.
        String strAmountTitle = "";
        String strTimesTitle = "";
        if (type == TODAY) {
            strAmountTitle = "当日收款（元）";
            strTimesTitle = "当日笔数";
        } else  if (type == YESTERDAY) {
            strAmountTitle = "昨日收款（元）";
            strTimesTitle = "昨日笔数";
        } else  if (type == MONTH) {
            strAmountTitle = "本月收款（元）";
            strTimesTitle = "本月笔数";
        }
        tvAmountTitle.setText(strAmountTitle);
        tvTradeTimesTitle.setText(strTimesTitle);
    }

    /**
     * Keeping the period in the arguments bundle lets the framework restore it when it recreates
     * the fragment.
     */
    public static BaseLazyLoadingFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IndexTradeFragment fragment = new IndexTradeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // The summary request is chained behind the user-info request, so every resume makes two
        // calls in sequence.
        getUserData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        NetData.post(mContext, Api.INDEX_TOTAL_DATA, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                IndexTradeBean indexTradeBean = GsonUtils.fromJson(response, IndexTradeBean.class);
                // Formatted by getDivFormat with divisor 100 and scale 2.
                String strAmount = NumberFormatUtils.getDivFormat(indexTradeBean.getTransactionAmount(), 100d, 2);
                // Splits off the last two characters and renders them at 12dp. For example,
                // "1234.56" shows "1234." at the view's size and "56" smaller.
                SpanUtils.with(tvAmount).append(strAmount.substring(0, strAmount.length() - 2))
                        .append(strAmount.substring(strAmount.length() - 2))
                        .setFontSize(SizeUtils.dp2px(12))
                        .create();
                // If the count is numeric, MessageFormat applies the default locale's number
                // format, so 12345 can appear as "12,345".
                tvTradeTimes.setText(MessageFormat.format("{0}", indexTradeBean.getTransactionCount()));
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    private void getUserData() {
        // Only success matters here: the user-info body is ignored and just gates getData.
        NetData.post(this, Api.USER_INFO, new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String response) {
                getData();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}

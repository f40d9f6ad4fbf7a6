/*
 * Binds each BankBean to a row by writing its bank name into tv_city. When the name is null or
 * empty it writes an empty string instead, so a recycled row never keeps an older bank's text.
 */
package com.hz.hkrt.oem.oem.net;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.BankBean;

public class BankListAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public BankListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        helper.setText(R.id.tv_city, TextUtils.isEmpty(item.getBankName()) ? "" : item.getBankName());
    }
}

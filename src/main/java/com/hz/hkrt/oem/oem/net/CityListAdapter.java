/*
 * Binds each CityBean to a row by writing its city name into tv_city. When the name is null or
 * empty it writes an empty string instead, so a recycled row never shows an older city.
 */
package com.hz.hkrt.oem.oem.net;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.CityBean;

public class CityListAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public CityListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.tv_city, TextUtils.isEmpty(item.getCity()) ? "" : item.getCity());
    }
}

/*
 * Renders each LoginBean as one row of the merchant switch list. A row is ticked when its id
 * equals the owning SelectMerchantActivity's merchantId. That field is read at bind time, so after
 * the activity changes it, the list must be re-bound to move the tick.
 */
package com.hz.hkrt.oem.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 选择商户列表: 商户简称, 角色, 当前商户打勾.
 */
public class SelectMerchantBossAdapter extends BaseQuickAdapter<LoginBean, BaseViewHolder> {

    private SelectMerchantActivity selectMerchantActivity;

    public SelectMerchantBossAdapter(int layoutResId, SelectMerchantActivity selectMerchantActivity) {
        super(layoutResId);
        this.selectMerchantActivity = selectMerchantActivity;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, LoginBean loginBean) {
        holder.setText(R.id.tv_merchant_name, loginBean.getMerchShortName());
        // "1" 老板, "2" 店员, 其他 店长
        holder.setText(R.id.tv_role, "1".equals(loginBean.getType()) ? "老板" : "2".equals(loginBean.getType()) ? "店员" : "店长");
        // A null getId() throws here, while a null merchantId only leaves the tick hidden.
        holder.setVisible(R.id.iv_select, loginBean.getId().equals(selectMerchantActivity.merchantId));
    }
}

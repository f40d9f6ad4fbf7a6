/*
 * Separate type for the staff merchant list that adds nothing to SelectMerchantBossAdapter, so
 * both lists bind rows in the same way.
 */
package com.hz.hkrt.oem.common.adapter;

import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;

/**
 * 员工身份的商户列表, 显示与 SelectMerchantBossAdapter 相同.
 */
public class SelectMerchantStaffAdapter extends SelectMerchantBossAdapter {

    public SelectMerchantStaffAdapter(int layoutResId, SelectMerchantActivity selectMerchantActivity) {
        super(layoutResId, selectMerchantActivity);
    }
}

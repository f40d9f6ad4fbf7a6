/*
 * Store picker for the collection page's drop-down; it reuses SelectStoreAdapter unchanged and
 * only seeds the selection table from the store list when constructed.
 */
package com.hz.hkrt.oem.common.adapter;

import android.app.Activity;

import com.hz.hkrt.oem.oem.bean.StoreBean;
import com.hz.hkrt.oem.oem.home.SelectStoreAdapter;

import java.util.List;

/**
 * 收款页下拉选择门店, 与 SelectStoreAdapter 相同 (OnItemClickListener 也继承自它).
 */
public class PopwindowSelectStoreAdapter extends SelectStoreAdapter {

    public PopwindowSelectStoreAdapter(Activity activity, List<StoreBean.RowsBean> storeList) {
        super(activity, storeList);
        // 选中表为空时先按门店列表填好, 否则绑定时取不到门店的选中状态
        setItems(storeList);
    }
}

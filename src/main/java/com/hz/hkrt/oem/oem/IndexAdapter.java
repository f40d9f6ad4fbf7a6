/*
 * Binds each IndexRvBean to a grid cell, setting its icon, title and description, and shows an
 * empty string for a null or empty text.
 */
package com.hz.hkrt.oem.oem;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.IndexRvBean;

public class IndexAdapter extends BaseQuickAdapter<IndexRvBean, BaseViewHolder> {
    public IndexAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder holder, IndexRvBean indexRvBean) {
        // TextUtils.isEmpty covers both null and "", so setText never receives null.
        holder.setImageResource(R.id.img_icon,indexRvBean.getImgRes())
                .setText(R.id.tv_title,TextUtils.isEmpty(indexRvBean.getTitle())?"":indexRvBean.getTitle())
                .setText(R.id.tv_ds,TextUtils.isEmpty(indexRvBean.getDs())?"":indexRvBean.getDs());
    }
}

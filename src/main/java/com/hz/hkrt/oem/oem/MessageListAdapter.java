/*
 * Fills each list item from one NewsBean row, copying its publish time, content and title into
 * three text views. The layout passed to the constructor must contain those three view ids.
 */
package com.hz.hkrt.oem.oem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.NewsBean;

public class MessageListAdapter extends BaseQuickAdapter<NewsBean.RowsBean, BaseViewHolder> {

    public MessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsBean.RowsBean messageBean) {
        holder.setText(R.id.tv_system_time, messageBean.getPublishTime());
        holder.setText(R.id.tv_system_content, messageBean.getContent());
        holder.setText(R.id.tv_system_title, messageBean.getTitle());
    }
}

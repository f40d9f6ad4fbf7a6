/*
 * Shows a list of DictionaryTerminalBean entries as selectable items and stores the selected flag
 * on the beans themselves. setItems replaces the list and can clear every flag. A tap on an item
 * toggles its flag, reports the item through the white-area listener and redraws the whole list.
 * The tap handler finds its row by the position that onBindViewHolder stores in the item view's
 * tag, and selecting one item leaves the others unchanged.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.DictionaryTerminalBean;

import java.util.List;

/**
 * 支付方式筛选适配器
 */

public class PayTypeListSelectAdapter extends RecyclerView.Adapter<PayTypeListSelectAdapter.ViewHolder> {
    /**
     * The list is kept by reference, so selection flags are written on the caller's own bean
     * objects.
     */
    private List<DictionaryTerminalBean> allWalletList;//筛选的数据
    private ClickListener clickListener;
    private boolean isReSet;

    public interface ClickListener {
        void selectWalletType(String name, int walletId, int walletIdorCloudIndex);
    }

    public interface OnClickWhiteAreaListener {
        void onClickWhiteArea(String name, DictionaryTerminalBean userWallet);
    }

    private OnClickWhiteAreaListener onClickWhiteAreaListener;
    private AppCompatActivity activity;
    private int walletId;
    private int walletIdorCloudIndex;

    public PayTypeListSelectAdapter(AppCompatActivity context) {
        activity = context;
    }

    public void setOnClickWhiteAreaListener(OnClickWhiteAreaListener onClickWhiteAreaListener) {
        this.onClickWhiteAreaListener = onClickWhiteAreaListener;
    }

    public void setItems(List<DictionaryTerminalBean> allWalletList, boolean isReSet) {
        // A null list is ignored, and the previous list stays in place.
        if (allWalletList == null) {
            return;
        }
        this.allWalletList = allWalletList;
        this.isReSet = isReSet;
        // With isReSet true, every bean is cleared before display.
        if (isReSet) {//重置，全部改为false
            for (DictionaryTerminalBean bean : allWalletList) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allWalletList == null ? 0 : allWalletList.size();
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlWalletSelectTitle;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_coin_name);
            rlWalletSelectTitle = view.findViewById(R.id.rl_wallet_select_title);
        }
    }

    @NonNull
    @Override
    public PayTypeListSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytype_select, parent, false);
        ViewHolder orderLisHolder = new ViewHolder(itemView);
        orderLisHolder.rlWalletSelectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in onBindViewHolder, because this listener
                // is made once per holder and stays in place when the holder is bound to another
                // row.
                Integer i = (Integer) orderLisHolder.itemView.getTag();//获取是第几项
                if (i != null) {
                    // Toggles only this item; the others keep their flags, so several items can be
                    // selected at once.
                    allWalletList.get(i).setSelected(!allWalletList.get(i).isSelected());
                    if (onClickWhiteAreaListener != null) {
                        // The listener's first argument receives the bean's id.
                        onClickWhiteAreaListener.onClickWhiteArea(allWalletList.get(i).getId(), allWalletList.get(i));
                    }
                    isReSet = false;
                    // Redraws every row so the changed flag's background and text colour appear.
                    notifyDataSetChanged();
                }
            }
        });
        return orderLisHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PayTypeListSelectAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);//标记位置
        DictionaryTerminalBean bean = allWalletList.get(position);
        holder.tvName.setText(bean.getName());
        // Selected items get the selected background and accent colour; the rest get the grey
        // background and black text, so both branches must set both values for reused rows.
        if (bean.isSelected()) {//被选中
            holder.tvName.setBackgroundResource(R.mipmap.public_filter_selected);
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
        } else {
            holder.tvName.setBackgroundResource(R.drawable.shape_s_grey_c4);
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }
    }
}
